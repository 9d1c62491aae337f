#!/usr/bin/env python3
"""Stand-in for the app's backend, which cannot be had here.

Answers GET /<country>/<endpoint><params> the way the app calls it, computing each answer from
data.json and the query, and serves image paths and the playoffs page as plain files from files/.
Usage: server.py --port N [--version V] [--data FILE]; port 0 takes a free port. The chosen port is
printed as "port N" on the first line. --version makes serverinfo announce another app version;
--data answers from another file in the form of data.json.
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))


class Missing(Exception):
    pass


def find(items, key):
    if key not in items:
        raise Missing()
    return items[key]


def news_small(n):
    return {"id": n["id"], "title": n["title"], "date": n["date"], "hour": n["hour"],
            "photo": n["photo"], "hasvideo": bool(n["videos"])}


def serverinfo(q):
    return {"getserverinfo": dict(DATA["serverinfo"], success=True)}


def leagues(q):
    return {"leagueslist": [dict(l, availabledays=[{"day": d} for d in l["availabledays"]])
                            for l in DATA["leagues"]]}


def newsgroups(q):
    return {"newsgroups": [{"id": g["id"], "name": g["name"]} for g in DATA["newsgroups"]]}


def news_list(q):
    group = int(q["newsgroupid"])
    lastid = int(q.get("lastid", 0))
    found = sorted((n for n in DATA["news"] if n["group"] == group and (lastid <= 0 or n["id"] < lastid)),
                   key=lambda n: -n["id"])
    return {"newslist": {"news": [news_small(n) for n in found[:int(q.get("ammount", 10))]]}}


def news_single(q):
    byid = {n["id"]: n for n in DATA["news"]}
    n = find(byid, int(q["newsid"]))
    group = next(g["name"] for g in DATA["newsgroups"] if g["id"] == n["group"])
    related = [byid[r] for r in n["related"]]
    return {"newssingle": {
        "title": n["title"], "date": n["date"], "hour": n["hour"], "who": n["who"],
        "abstract": n["abstract"], "text": n["text"], "groupname": group, "photo": n["photo"],
        "hasvideo": bool(n["videos"]), "url": "noticia.php?id=%d" % n["id"],
        "newsrelated": [{"relatedid": r["id"], "relatedtitle": r["title"], "relateddate": r["date"],
                         "relatedhour": r["hour"], "relatedphoto": r["photo"],
                         "relatedhasvideo": bool(r["videos"])} for r in related],
        "videos": [{"video": v} for v in n["videos"]]}}


def ranking(q):
    day = find(find(DATA["rankings"], q["leagueid"]), q["day"])
    return {"ranking": {"playoffspath": day["playoffspath"], "groups": [
        {"groupname": name, "groupteams": [{"teamname": t, "teamg": g, "teamw": w, "teaml": l}
                                           for t, g, w, l in teams]}
        for name, teams in day["groups"].items()]}}


def results(q):
    logos = DATA["teams"]
    day = find(find(DATA["results"], q["leagueid"]), q["day"])
    return {"results": [{"name": group["name"], "games": [
        {"gameid": gid, "date": date, "hour": hour, "team1name": t1, "team1logopath": logos[t1],
         "team1score": s1, "team2name": t2, "team2logopath": logos[t2], "team2score": s2}
        for gid, date, hour, t1, s1, t2, s2 in group["games"]]} for group in day]}


def statparams(q):
    return {"statparams": [{"id": p["id"], "name": p["name"]}
                           for p in find(DATA["statparams"], q["leagueid"])]}


def statlist(q):
    param = next((p for p in find(DATA["statparams"], q["leagueid"]) if str(p["id"]) == q["statparamid"]), None)
    if param is None:
        raise Missing()
    per = {"1": lambda p, v: v, "2": lambda p, v: v / p["games"], "3": lambda p, v: v * 40 / p["minutes"]}
    value = find(per, q["ordenpattern"])
    players = sorted(((value(p, p["stats"][q["statparamid"]]), p) for p in DATA["players"][q["leagueid"]]),
                     key=lambda vp: -vp[0])[:int(q["numplayers"])]
    return {"statlist": {"base": param["base"], "players": [
        {"name": p["name"], "team": p["team"], "logo": DATA["teams"][p["team"]], "games": p["games"],
         "value": ("%.2f" % v).replace(".", ",")} for v, p in players]}}


def photo_count(group):
    if group["hasgroups"]:
        return sum(photo_count(g) for g in DATA["photogroups"] if g["parent"] == group["id"])
    return len(DATA["photos"].get(str(group["id"]), []))


def photo_groups(q):
    parent = int(q["groupid"])
    return {"photogroups": [{"id": g["id"], "name": g["name"], "content": photo_count(g), "iconpath": g["icon"],
                             "hasgroups": g["hasgroups"]} for g in DATA["photogroups"] if g["parent"] == parent]}


def photo_list(q):
    group = find({str(g["id"]): g for g in DATA["photogroups"]}, q["groupid"])
    return {"photolist": {"name": group["name"], "photos": [{"photothumb": t, "photofull": f}
                                                            for t, f in find(DATA["photos"], q["groupid"])]}}


ENDPOINTS = {"get-serverinfo": serverinfo, "leagues-list": leagues, "newsgroups.php": newsgroups,
             "news-list": news_list, "news-single": news_single, "ranking": ranking, "results": results,
             "statparams.php": statparams, "statlist.php": statlist, "photo-groups": photo_groups,
             "photo-list": photo_list}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        parts = unquote(url.path).strip("/").split("/")
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        # serverinfo gets the user id glued to its name, so it is matched by prefix.
        name = "get-serverinfo" if parts[-1].startswith("get-serverinfo") else parts[-1]
        if len(parts) == 2 and name in ENDPOINTS:
            try:
                self.answer(200, "application/json", json.dumps(ENDPOINTS[name](query)).encode())
            except (Missing, KeyError, ValueError):
                self.answer(404, "text/plain", b"not found")
            return
        path = os.path.realpath(os.path.join(FILES, *parts))
        if path.startswith(FILES + os.sep) and os.path.isfile(path):
            kind = "image/png" if path.endswith(".png") else "text/html; charset=utf-8"
            with open(path, "rb") as f:
                self.answer(200, kind, f.read())
        else:
            self.answer(404, "text/plain", b"not found")

    def answer(self, status, kind, body):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, required=True)
    parser.add_argument("--version")
    parser.add_argument("--data")
    args = parser.parse_args()
    if args.data:
        DATA = json.load(open(args.data, encoding="utf-8"))
    if args.version:
        DATA["serverinfo"]["lastversion"] = args.version
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("port %d" % server.server_address[1], flush=True)
    server.serve_forever()
