#!/usr/bin/env python3
"""Stand-in for the company server that the app talks to (not the real one): the endpoints of
ApiService under https://127.0.0.1:PORT/api/, written from the app's calls and models. State starts
from seed.json and lives as long as the process.

Usage: server.py [--port 8443] [--cert-dir target/stub]  (cert.pem/key.pem from stubs/cert.sh)
"""
import argparse
import base64
import copy
import email.parser
import email.policy
import json
import os
import secrets
import ssl
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.Lock()
ADMIN_FIELDS = {
    "baustellen": ("name", "adresse"),
    "mitarbeiter": ("username", "rolle", "name_de", "name_ro"),
    "fahrzeuge": ("kennzeichen", "bezeichnung"),
    "abdichtungssysteme": ("name_de", "name_ro"),
}
MAPPE_FIELDS = ("baustelle_id", "datum", "fahrzeug_id", "fahrer_id", "abdichtungssystem_id", "temperatur",
                "geschwindigkeit", "pruefer_name", "kontrollierter_bereich", "mitarbeiter_anwesend",
                "mitarbeiter_schweisst", "fremdschaeden")


class ApiError(Exception):
    def __init__(self, status, text):
        super().__init__(text)
        self.status = status


class State:
    def __init__(self, seed):
        self.tables = {"mitarbeiter": seed["users"], "baustellen": seed["baustellen"],
                       "fahrzeuge": seed["fahrzeuge"], "abdichtungssysteme": seed["abdichtungssysteme"]}
        self.mappen, self.fotos, self.zeiten = [], [], []
        self.tokens = {}
        self.next_id = 1000

    def new_id(self):
        self.next_id += 1
        return self.next_id

    def find(self, table, id_):
        return next((r for r in table if r["id"] == id_), None)


def user_json(u):
    return {k: u[k] for k in ("id", "username", "rolle", "name_de", "name_ro")}


def public(row):
    return {k: v for k, v in row.items() if k not in ("aktiv", "password")}


def to_int(value):
    try:
        return int(value)
    except (TypeError, ValueError):
        raise ApiError(400, "Ungültige ID")


def minutes(hhmm):
    try:
        h, m = hhmm.split(":")
        return int(h) * 60 + int(m)
    except (AttributeError, ValueError):
        return None


class Handler(BaseHTTPRequestHandler):
    state = None

    def log_message(self, fmt, *args):
        pass

    # ── plumbing ──
    def reply(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body_bytes(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def json_body(self):
        raw = self.body_bytes()
        try:
            return json.loads(raw) if raw else {}
        except ValueError:
            raise ApiError(400, "Ungültiges JSON")

    def handle_any(self, method):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        name = url.path.rsplit("/", 1)[-1]
        if not url.path.startswith("/api/"):
            return self.reply(404, {"success": False, "error": "Nicht gefunden"})
        try:
            with LOCK:
                if name == "auth_login.php" and method == "POST":
                    return self.reply(200, self.login(self.json_body()))
                user = self.authenticated()
                route = getattr(self, name.replace(".php", "") + "_" + method.lower(), None)
                if route is None:
                    raise ApiError(404, "Nicht gefunden")
                self.reply(200, route(user, query))
        except ApiError as e:
            self.reply(e.status, {"success": False, "error": str(e)})

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def do_PUT(self):
        self.handle_any("PUT")

    def do_DELETE(self):
        self.handle_any("DELETE")

    def authenticated(self):
        auth = self.headers.get("Authorization", "")
        user_id = self.state.tokens.get(auth[7:]) if auth.startswith("Bearer ") else None
        user = user_id and self.state.find(self.state.tables["mitarbeiter"], user_id)
        if not user or not user["aktiv"]:
            raise ApiError(401, "Nicht angemeldet")
        return user

    # ── auth ──
    def login(self, body):
        user = next((u for u in self.state.tables["mitarbeiter"] if u["username"] == body.get("username")), None)
        if not user or user.get("password") != body.get("password"):
            return {"success": False, "error": "Benutzername oder Passwort falsch"}
        if not user["aktiv"]:
            return {"success": False, "error": "Benutzer ist deaktiviert"}
        token = secrets.token_hex(24)
        self.state.tokens[token] = user["id"]
        return {"success": True, "token": token, "user": user_json(user)}

    def auth_me_get(self, user, query):
        return {"success": True, "data": user_json(user)}

    # ── master data ──
    def stammdaten_get(self, user, query):
        t = self.state.tables
        return {
            "baustellen": [{k: b[k] for k in ("id", "name", "adresse")} for b in t["baustellen"] if b["aktiv"]],
            "mitarbeiter": [user_json(u) for u in t["mitarbeiter"] if u["aktiv"]],
            "fahrzeuge": [{k: f[k] for k in ("id", "kennzeichen", "bezeichnung")} for f in t["fahrzeuge"] if f["aktiv"]],
            "abdichtungssysteme": [{k: a[k] for k in ("id", "name_de", "name_ro")} for a in t["abdichtungssysteme"] if a["aktiv"]],
        }

    # ── folders ──
    def mappe_json(self, m):
        t = self.state.tables
        out = copy.deepcopy(m)
        baustelle = self.state.find(t["baustellen"], m["baustelle_id"])
        fahrzeug = self.state.find(t["fahrzeuge"], m["fahrzeug_id"])
        system = self.state.find(t["abdichtungssysteme"], m["abdichtungssystem_id"])
        author = self.state.find(t["mitarbeiter"], m["ausgefuellt_von_id"])
        out.update({
            "baustelle_name": baustelle and baustelle["name"],
            "fahrzeug_kennzeichen": fahrzeug and fahrzeug["kennzeichen"],
            "abdichtung_de": system and system["name_de"],
            "ausgefuellt_von_name": author and author["name_de"],
            "fotos": [f["meta"] for f in self.state.fotos if f["meta"]["mappe_id"] == m["id"]],
        })
        return out

    def mappe(self, id_):
        m = self.state.find(self.state.mappen, to_int(id_))
        if m is None:
            raise ApiError(404, "Mappe nicht gefunden")
        return m

    def apply_mappe(self, m, body):
        if not self.state.find(self.state.tables["baustellen"], body.get("baustelle_id")):
            raise ApiError(400, "Baustelle fehlt")
        for key in MAPPE_FIELDS:
            if key in body:
                m[key] = body[key]
        m["fremdschaeden"] = [dict(f, id=f.get("id") or self.state.new_id()) for f in m.get("fremdschaeden") or []]
        m["aktualisiert_am"] = datetime.now().isoformat(timespec="seconds")

    def mappen_get(self, user, query):
        if "id" in query:
            return {"success": True, "data": self.mappe_json(self.mappe(query["id"]))}
        return {"success": True, "data": [self.mappe_json(m) for m in sorted(self.state.mappen, key=lambda m: m["id"], reverse=True)]}

    def mappen_post(self, user, query):
        m = {"id": self.state.new_id(), "status": "entwurf", "ausgefuellt_von_id": user["id"], "unterschrift_data": None,
             "erstellt_am": datetime.now().isoformat(timespec="seconds"), **{k: None for k in MAPPE_FIELDS}}
        self.apply_mappe(m, self.json_body())
        self.state.mappen.append(m)
        return {"success": True, "data": self.mappe_json(m)}

    def mappen_put(self, user, query):
        body = self.json_body()
        m = self.mappe(body.get("id"))
        if m["status"] == "abgeschlossen":
            raise ApiError(409, "Mappe ist abgeschlossen")
        self.apply_mappe(m, body)
        return {"success": True, "data": self.mappe_json(m)}

    def mappe_abschliessen_post(self, user, query):
        body = self.json_body()
        m = self.mappe(body.get("mappe_id"))
        signature = body.get("signature") or ""
        if not signature.startswith("data:image/png;base64,"):
            return {"success": False, "error": "Unterschrift fehlt"}
        base64.b64decode(signature.split(",", 1)[1], validate=True)
        m.update(status="abgeschlossen", unterschrift_data=signature)
        return {"success": True, "message": "Mappe abgeschlossen"}

    # ── photos ──
    def foto_upload_post(self, user, query):
        head = ("Content-Type: " + self.headers.get("Content-Type", "") + "\r\n\r\n").encode()
        msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(head + self.body_bytes())
        fields, upload = {}, None
        for part in msg.iter_parts():
            name = part.get_param("name", header="content-disposition")
            if name == "foto":
                upload = (part.get_filename(), part.get_payload(decode=True))
            else:
                fields[name] = part.get_payload(decode=True).decode()
        m = self.mappe(fields.get("mappe_id"))
        if not upload or not upload[1] or not fields.get("kategorie"):
            return {"success": False, "error": "Foto fehlt"}
        foto_id = self.state.new_id()
        meta = {"id": foto_id, "mappe_id": m["id"], "kategorie": fields["kategorie"],
                "dateiname": f"{foto_id}.jpg", "original_name": upload[0], "url": f"/uploads/{foto_id}.jpg"}
        self.state.fotos.append({"meta": meta, "bytes": upload[1]})
        return {"success": True, "data": meta}

    def foto_upload_delete(self, user, query):
        foto_id = to_int(self.json_body().get("foto_id"))
        before = len(self.state.fotos)
        self.state.fotos = [f for f in self.state.fotos if f["meta"]["id"] != foto_id]
        if len(self.state.fotos) == before:
            return {"success": False, "error": "Foto nicht gefunden"}
        return {"success": True, "message": "Foto gelöscht"}

    # ── time tracking ──
    def zeit_json(self, z):
        user = self.state.find(self.state.tables["mitarbeiter"], z["user_id"])
        mappe = self.state.find(self.state.mappen, z["mappe_id"])
        start, end = minutes(z["start_zeit"]), minutes(z["ende_zeit"])
        hours = round((end - start - z["pause_minuten"]) / 60, 2) if start is not None and end is not None else None
        return dict(z, user_name=user and user["name_de"], datum=mappe and mappe["datum"], stunden=hours)

    def zeiterfassung_get(self, user, query):
        mappe_id = to_int(query.get("mappe_id"))
        return {"success": True, "data": [self.zeit_json(z) for z in self.state.zeiten if z["mappe_id"] == mappe_id]}

    def zeiterfassung_post(self, user, query):
        body = self.json_body()
        mappe = self.mappe(body.get("mappe_id"))
        if not self.state.find(self.state.tables["mitarbeiter"], body.get("user_id")):
            return {"success": False, "error": "Mitarbeiter unbekannt"}
        entry = self.state.find(self.state.zeiten, body.get("id")) if body.get("id") else None
        if entry is None:
            entry = {"id": self.state.new_id()}
            self.state.zeiten.append(entry)
        entry.update(mappe_id=mappe["id"], user_id=body["user_id"], start_zeit=body.get("start_zeit") or None,
                     ende_zeit=body.get("ende_zeit") or None, pause_minuten=int(body.get("pause_minuten") or 0),
                     ist_fahrer=bool(body.get("ist_fahrer")), bemerkung=body.get("bemerkung"))
        return {"success": True, "message": "Gespeichert"}

    def zeiterfassung_delete(self, user, query):
        body = self.json_body()
        mappe_id, user_id = to_int(body.get("mappe_id")), to_int(body.get("user_id"))
        self.state.zeiten = [z for z in self.state.zeiten if (z["mappe_id"], z["user_id"]) != (mappe_id, user_id)]
        return {"success": True, "message": "Gelöscht"}

    # ── admin ──
    def admin_table(self, user, query):
        if user["rolle"] != "admin":
            raise ApiError(403, "Keine Berechtigung")
        entity = query.get("entity")
        if entity not in ADMIN_FIELDS:
            raise ApiError(400, "Unbekannte Entität")
        return entity, self.state.tables[entity]

    def admin_get(self, user, query):
        entity, table = self.admin_table(user, query)
        rows = sorted(table, key=lambda r: r.get("sortierung", r["id"]))
        return {"success": True, "data": [dict(public(r), aktiv=1 if r["aktiv"] else 0) for r in rows]}

    def admin_post(self, user, query):
        entity, table = self.admin_table(user, query)
        action, body = query.get("action"), self.json_body()
        fields = ADMIN_FIELDS[entity]
        if action == "create":
            row = {"id": self.state.new_id(), "aktiv": True, **{f: body.get(f) for f in fields}}
            if entity == "baustellen":
                row["sortierung"] = max([r.get("sortierung", 0) for r in table] + [0]) + 1
        else:
            row = self.state.find(table, body.get("id"))
            if row is None:
                return {"success": False, "error": "Eintrag nicht gefunden"}
        if action == "toggle":
            row["aktiv"] = not row["aktiv"]
            return {"success": True, "message": "Status geändert"}
        if action == "delete":
            table.remove(row)
            return {"success": True, "message": "Gelöscht"}
        if action not in ("create", "update"):
            return {"success": False, "error": "Unbekannte Aktion"}
        values = {f: body.get(f, row.get(f)) for f in fields}
        if not values[fields[0]]:
            return {"success": False, "error": f"{fields[0]} fehlt"}
        if entity == "mitarbeiter":
            if any(u["username"] == values["username"] and u is not row for u in table):
                return {"success": False, "error": "Benutzername existiert bereits"}
            password = body.get("password")
            if action == "create" or password:
                if not password or len(password) < 6:
                    return {"success": False, "error": "Passwort mindestens 6 Zeichen"}
                row["password"] = password
        if entity == "fahrzeuge":
            values["kennzeichen"] = values["kennzeichen"].upper()
        row.update(values)
        if action == "update" and "aktiv" in body:
            row["aktiv"] = bool(body["aktiv"])
        if action == "create":
            table.append(row)
        return {"success": True, "message": "Gespeichert"}


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8443)
    parser.add_argument("--cert-dir", default=os.path.join(HERE, "..", "target", "stub"))
    args = parser.parse_args()
    with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
        Handler.state = State(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(args.cert_dir, "cert.pem"), os.path.join(args.cert_dir, "key.pem"))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print(f"stub server on https://127.0.0.1:{args.port}/api/", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
