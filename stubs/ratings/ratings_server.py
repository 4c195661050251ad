#!/usr/bin/env python3
"""Stand-in for the i18n ratings server that app.ratings.submitRating posts to.

POST /v1/projects/public/{projectId}/{language}/ratings with JSON {clientId, appVersion, rating}:
a valid body is kept (in memory and, with --store, in that JSON file) and answered 201; a bad body
gets 400, any other path 404. Listens on 127.0.0.1 only.

    python3 stubs/ratings/ratings_server.py --port 8765 [--store ratings.json]
"""
import argparse
import json
import re
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PATH = re.compile(r"^/v1/projects/public/([^/]+)/([^/]+)/ratings$")
ratings = []


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        match = PATH.match(self.path)
        if not match:
            return self.answer(404, {"error": "not found"})
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
        except ValueError:
            return self.answer(400, {"error": "body is not JSON"})
        if (not isinstance(body, dict)
                or not isinstance(body.get("clientId"), str) or not body["clientId"]
                or not isinstance(body.get("appVersion"), str)
                or type(body.get("rating")) is not int or not 1 <= body["rating"] <= 5):
            return self.answer(400, {"error": "expected {clientId, appVersion, rating 1..5}"})
        rating = {"projectId": match.group(1), "language": match.group(2), "clientId": body["clientId"],
                  "appVersion": body["appVersion"], "rating": body["rating"]}
        ratings.append(rating)
        if self.server.store:
            with open(self.server.store, "w") as f:
                json.dump(ratings, f)
        self.answer(201, rating)

    def answer(self, code, payload):
        data = json.dumps(payload).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--store", help="JSON file the ratings are written to")
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.store = args.store
    print("ratings stand-in on http://127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()
