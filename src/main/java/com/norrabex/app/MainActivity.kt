package com.norrabex.app

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norrabex.app.localization.LocalizationManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var localizationManager: LocalizationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt sets injected fields such as localizationManager inside super.onCreate, so read
        // them only after this call.
        super.onCreate(savedInstanceState)

        // This replaces the whole content view with a Compose tree, so any earlier setContentView
        // would be discarded.
        setContent {
            MaterialTheme {
                // The full-size Box plus the centered Column put both texts in the middle of the
                // screen on both axes.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.padding(16.dp)
                    ) {
                        // Color takes ARGB, so the leading FF in 0xFFFF6B35 means fully opaque.
                        Text(
                            text = "MUSTERFIRMA",
                            modifier = Modifier.padding(bottom = 16.dp),
                            color = Color(0xFFFF6B35),
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "Android App wird entwickelt...",
                            modifier = Modifier.padding(bottom = 8.dp),
                            color = Color.Gray,
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }
}
