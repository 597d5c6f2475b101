"""Replacement of the driver app's HTTP server (serv.php, uploads, directions), used by the README's start and the tests."""
import json
import os
import sys
import threading
import traceback
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

S = {}
FILES = {}
LOCK = threading.Lock()
ADMIN = {"name": "admin", "pic": "uploads/logo.png"}


def find(kind, i):
    i = int(i)
    return next((x for x in S[kind] if x["id"] == i), None)


def new_id(kind):
    return max((x["id"] for x in S[kind]), default=0) + 1


def own(p):
    o = find("orders", p["order_id"])
    return o if o and o["driver_id"] == int(p["id"]) else None


def login(p):
    d = next((d for d in S["drivers"] if d["mobile"] == p["mobile"] and d["password"] == p["password"]), None)
    return {k: d[k] for k in ("id", "name", "pic", "mobile", "email", "online", "active")} if d else False


def regid(p):
    d = find("drivers", p["id"])
    if d:
        d["regid"] = p["regid"]
    return bool(d)


def driver(p):
    d = find("drivers", p["id"])
    return {k: d[k] for k in ("online", "pic", "name", "active", "lat", "lng")} if d else False


def chng_stat(p):
    d = find("drivers", p["id"])
    if d:
        d["online"] = int(p["online"])
    return bool(d)


def update_loc(p):
    d = find("drivers", p["id"])
    if d:
        for k in ("lat", "lng", "course"):
            d[k] = float(p[k])
    return bool(d)


def get_order(p):
    find("drivers", p["id"])
    o = find("orders", p["order_id"])
    return {k: o[k] for k in ("src", "dest", "slat", "slng", "dlat", "dlng")} if o else False


def accept_order(p):
    i, o = int(p["id"]), find("orders", p["order_id"])
    if not o or o["phase"] != 0 or o["driver_id"] is not None or i in o["refused"] or not find("drivers", i):
        return False
    o["driver_id"], o["phase"] = i, 1
    return True


def refuse_order(p):
    i, o = int(p["id"]), find("orders", p["order_id"])
    if o and i not in o["refused"]:
        o["refused"].append(i)
    return bool(o)


def cancel_order(p):
    o = own(p)
    if not o or o["phase"] >= 4:
        return False
    o["phase"] = 5
    return True


def phase(n):
    def f(p):
        o = own(p)
        if o:
            o["phase"] = n
        return bool(o)
    return f


def get_chat(p):
    i = int(p["order_id"])
    return [{k: m[k] for k in ("id", "msg", "stype", "mtype")} for m in S["chat"] if m["order_id"] == i]


def send_msg(p):
    int(p["d_id"]), int(p["u_id"])
    S["chat"].append({"id": new_id("chat"), "order_id": int(p["order_id"]), "msg": p["msg"],
                      "stype": p["stype"], "mtype": p["mtype"]})
    return True


def userinfo(p):
    d = find("drivers", p["id"])
    return {k: d[k] for k in ("balance", "mobile", "name", "email", "pic")} if d else False


def update_profile(p):
    i, d = int(p["id"]), find("drivers", p["id"])
    if not d:
        return False
    if any(x["id"] != i and (x["mobile"] == p["mobile"] or x["email"] == p["email"]) for x in S["drivers"]):
        return "exist"
    d.update(mobile=p["mobile"], email=p["email"], pic=p["pic"])
    return {"mobile": d["mobile"], "email": d["email"], "pic": d["pic"], "id": i}


def chng_pass(p):
    d = find("drivers", p["id"])
    if not d or d["password"] != p["opass"]:
        return False
    d["password"] = p["npass"]
    return True


def person(x):
    return {"name": x["name"], "pic": x["pic"]} if x else {"name": "", "pic": ""}


def get_nots(p):
    i = int(p["id"])
    to = person(find("drivers", i))
    return {"all": [{"from": ADMIN if n["from"] == "admin" else person(find("clients", n["from"])), "to": to,
                     "data": {k: n[k] for k in ("id", "ntype", "ncontent", "ndate")}}
                    for n in S["nots"] if n["to"] == i]}


def get_ratings(p):
    i = int(p["id"])
    rs = [r for r in S["ratings"] if r["driver_id"] == i]
    if not rs:
        return False
    avg = round(sum(r["rating"] for r in rs) / len(rs), 2)
    return {"all": [{"user": person(find("clients", r["client_id"])), "rate": avg,
                     "data": {k: r[k] for k in ("id", "comment", "date", "rating")}} for r in rs]}


def order_item(o, sched):
    c = find("clients", o["client_id"])
    data = {"id": o["id"], "src": o["src"], "dest": o["dest"], "odate": o["odate"], "oprice": o["price"],
            "phase": o["phase"], "created_at": o["created_at"], "odistance": o["distance"], "pay": o["pay"],
            "scheduled": o["scheduled"]}
    it = {"data": data, "user": {"name": c["name"] if c else ""}, "city": o["city"]}
    if sched:
        data["schedule_date"] = o["schedule_date"]
        it["car"] = {"name": o["car"]}
    return it


def dforders(p):
    i = int(p["id"])
    return {"all": [order_item(o, 0) for o in S["orders"]
                    if o["driver_id"] == i and o["scheduled"] == 0 and o["phase"] >= 4]}


def dsorders(p):
    i = int(p["id"])
    return {"all": [order_item(o, 1) for o in S["orders"] if o["driver_id"] == i and o["scheduled"] == 1]}


def upload(p):
    name, data = p["pic"]
    ext = os.path.splitext(name or "")[1].lstrip(".").lower() or "jpg"
    name = "%d.%s" % (len(FILES) + 1, ext)
    FILES[name] = data
    return "uploads/" + name


M = {
    "login": (("mobile", "password"), login),
    "regid": (("regid", "id"), regid),
    "driver": (("id",), driver),
    "chngStat": (("id", "online"), chng_stat),
    "updateLoc": (("id", "lat", "lng", "course"), update_loc),
    "getOrder": (("id", "order_id"), get_order),
    "acceptOrder": (("id", "order_id"), accept_order),
    "refuseOrder": (("id", "order_id"), refuse_order),
    "cancelOrder": (("id", "order_id"), cancel_order),
    "iam_arrived_source": (("id", "order_id"), phase(2)),
    "iam_arrived_dest": (("id", "order_id"), phase(3)),
    "order_finished": (("id", "order_id"), phase(4)),
    "getChat": (("id", "order_id"), get_chat),
    "sendMsg": (("d_id", "u_id", "order_id", "msg", "mtype", "stype"), send_msg),
    "help": ((), lambda p: S["help"]),
    "userinfo": (("id", "utype"), userinfo),
    "updateprofile": (("mobile", "email", "id", "pic"), update_profile),
    "chng_pass": (("opass", "npass", "id"), chng_pass),
    "get_nots": (("id",), get_nots),
    "get_driver_ratings": (("id",), get_ratings),
    "dforders": (("id",), dforders),
    "dsorders": (("id",), dsorders),
    "upload": (("pic",), upload),
}


def dispatch(ctype, body):
    try:
        p = parse_form(ctype, body)
        m = M.get(p.get("method"))
        if not m:
            return "method required"
        for k in m[0]:
            if not p.get(k):
                return k + " required"
        with LOCK:
            r = m[1](p)
    except Exception as e:
        me = os.path.abspath(__file__)
        line = [f.lineno for f in traceback.extract_tb(e.__traceback__) if os.path.abspath(f.filename) == me][-1]
        return "%s on line %d" % (type(e).__name__, line)
    if isinstance(r, bool):
        return "true" if r else "false"
    return r if isinstance(r, str) else json.dumps(r, ensure_ascii=False)


def parse_form(ctype, body):
    if ctype.startswith("application/x-www-form-urlencoded"):
        return {k: v[0] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()}
    msg = BytesParser().parsebytes(b"Content-Type: " + ctype.encode("latin-1") + b"\r\n\r\n" + body)
    p = {}
    for part in (msg.get_payload() if msg.is_multipart() else []):
        name = part.get_param("name", header="content-disposition")
        data = part.get_payload(decode=True) or b""
        fn = part.get_filename()
        if name:
            p[name] = (fn, data) if fn is not None else data.decode("utf-8")
    return p


def encode_poly(pts):
    out, prev = [], (0, 0)
    for pt in pts:
        cur = tuple(int(round(v * 1e5)) for v in pt)
        for v in (cur[0] - prev[0], cur[1] - prev[1]):
            v = ~(v << 1) if v < 0 else v << 1
            while v >= 0x20:
                out.append(chr((0x20 | (v & 0x1f)) + 63))
                v >>= 5
            out.append(chr(v + 63))
        prev = cur
    return "".join(out)


def directions(q):
    try:
        a = [float(v) for v in q["origin"][0].split(",")]
        b = [float(v) for v in q["destination"][0].split(",")]
        assert len(a) == 2 and len(b) == 2
    except (KeyError, ValueError, AssertionError):
        return {"status": "INVALID_REQUEST", "routes": []}
    n = 4
    pts = [(round(a[0] + (b[0] - a[0]) * i / n, 6), round(a[1] + (b[1] - a[1]) * i / n, 6)) for i in range(n + 1)]
    steps = [{"start_location": {"lat": s[0], "lng": s[1]}, "end_location": {"lat": e[0], "lng": e[1]},
              "polyline": {"points": encode_poly([s, e])}} for s, e in zip(pts, pts[1:])]
    return {"status": "OK", "routes": [{"legs": [{"steps": steps}]}]}


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, ctype="text/plain; charset=utf-8"):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        u = urlsplit(self.path)
        if u.path.startswith("/uploads/") and u.path[9:] in FILES:
            ext = u.path.rsplit(".", 1)[-1].lower()
            self.reply(200, FILES[u.path[9:]], "image/" + {"jpg": "jpeg"}.get(ext, ext))
        elif u.path.endswith("/directions/json"):
            self.reply(200, json.dumps(directions(parse_qs(u.query))), "application/json; charset=utf-8")
        else:
            self.reply(404, "not found")

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if urlsplit(self.path).path.rstrip("/").split("/")[-1] != "serv.php":
            return self.reply(404, "not found")
        self.reply(200, dispatch(self.headers.get("Content-Type", ""), body))

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
    with open(path, encoding="utf-8") as f:
        S.update(json.load(f))
    srv = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("listening on %d" % srv.server_address[1], flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
