#!/usr/bin/env python3
"""Small working replacement for the news admin server (the PHP API under Constant.SERVER_URL).

Serves news.json beside this file on loopback. The app keeps its SERVER_URL and reaches this
server as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the path of
each request is the absolute URL. Usage: python3 news_server.py [PORT]  (0 picks a free port;
the first line printed is "port N").
"""
import json
import os
import sys
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "news.json"), encoding="utf-8") as f:
    DATA = json.load(f)
NEWS_FIELDS = ["id", "cid", "category_name", "news_type", "news_heading", "news_description",
               "news_video_id", "news_video_url", "news_date", "news_featured_image", "total_views"]


def news(item, details=False):
    out = {k: item[k] for k in NEWS_FIELDS}
    if details:
        out["galley_image"] = [{"image_name": name} for name in item["gallery"]]
        out["user_comments"] = item["comments"]
    return out


def login(q):
    for user in DATA["users"]:
        if user["email"] == q.get("email") and user["password"] == q.get("password"):
            return [{"success": "1", "user_id": user["id"], "name": user["name"]}]
    return [{"success": "0", "msg": "Email or password is wrong"}]


def register_fb(q):
    user = next((u for u in DATA["users"] if u["email"] == q.get("email")), None)
    if user is None:
        user = {"id": str(1 + max(int(u["id"]) for u in DATA["users"])), "name": q.get("name", ""),
                "email": q.get("email", ""), "phone": q.get("phone", ""), "password": ""}
        DATA["users"].append(user)
    return [{"success": "1", "user_id": user["id"]}]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        page = url.path.rsplit("/", 1)[-1]
        if "/admin/images/" in url.path:
            path = os.path.join(HERE, "images", os.path.basename(url.path))
            if os.path.isfile(path):
                return self.send(open(path, "rb").read(), "image/png")
            return self.send(b"not found", "text/plain", 404)
        if page == "api_news1.php" and "home" in q:
            body = {"latest_news": [news(n) for n in DATA["news"]]}
        elif page == "api_news1.php" and "news_id" in q:
            body = [news(n, True) for n in DATA["news"] if n["id"] == q["news_id"]]
        elif page == "user_login_api.php":
            body = login(q)
        elif page == "user_register_fb_api.php":
            body = register_fb(q)
        else:
            return self.send(b"not found", "text/plain", 404)
        self.send(json.dumps({"ALL_IN_ONE_NEWS": body}).encode(), "application/json")

    def send(self, body, kind, status=200):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print("port", server.server_port, flush=True)
    server.serve_forever()
