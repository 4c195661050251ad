# Stand-in for the Czech National Bank's rates feed that rates.loading.RateLoader reads
# (.../denni_kurz.txt and .../vybrane.txt). Serves, from a data file (see rates.txt), the daily list
# of the newest date it holds and each currency's history between the requested dates, as UTF-8
# text. Its dates are moved by whole days so that the data file's newest day, as it is at the start,
# is served as today; rows added later show at once, after it. Binds 127.0.0.1 only.
# Run: python3 stubs/feed/feed_server.py --port 8089 [--data FILE]
import argparse
import datetime
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit


def parse_date(text):
    return datetime.datetime.strptime(text, "%d.%m.%Y").date()


def load(path, shift=datetime.timedelta(0)):
    """Returns the column header and the rows as (date moved by shift, row text without the date)."""
    with open(path, encoding="utf-8") as f:
        lines = [line.rstrip("\n") for line in f if line.strip() and not line.startswith("#")]
    rows = [(parse_date(line.split("|", 1)[0]) + shift, line.split("|", 1)[1]) for line in lines[1:]]
    return lines[0], rows


class FeedHandler(BaseHTTPRequestHandler):
    data_path = None
    shift = datetime.timedelta(0)

    def do_GET(self):
        url = urlsplit(self.path)
        header, rows = load(self.data_path, self.shift)  # read on every request, so edits show at once
        if url.path.endswith("/denni_kurz.txt"):
            newest = max(day for day, _ in rows)
            # #N numbers the day's list within its year.
            number = len({day for day, _ in rows if day.year == newest.year and day <= newest})
            body = ["%s #%d" % (newest.strftime("%d.%m.%Y"), number), header]
            body += [row for day, row in rows if day == newest]
        elif url.path.endswith("/vybrane.txt"):
            query = {k: v[0] for k, v in parse_qs(url.query).items()}
            try:
                code, since, until = query["mena"], parse_date(query["od"]), parse_date(query["do"])
            except (KeyError, ValueError):
                return self.reply(400, ["Chybné parametry"])
            history = [(day, row.split("|")) for day, row in sorted(rows, key=lambda r: r[0])]
            history = [(day, f) for day, f in history if len(f) == 5 and f[3] == code]
            if not history:
                return self.reply(404, ["Neznámá měna " + code])
            body, amount = [], None
            for day, fields in history:
                if since <= day <= until:
                    # A new amount starts a new block with its own "Měna:" and "Datum" lines.
                    if fields[2] != amount:
                        amount = fields[2]
                        body += ["Měna: " + amount, "Datum|Kurz"]
                    body.append(day.strftime("%d.%m.%Y") + "|" + fields[4])
        else:
            return self.reply(404, ["Not found"])
        self.reply(200, body)

    def reply(self, status, lines):
        data = ("\n".join(lines) + "\n").encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "text/plain; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description="Rates feed stand-in")
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(__file__), "rates.txt"))
    args = parser.parse_args()
    FeedHandler.data_path = args.data
    FeedHandler.shift = datetime.date.today() - max(day for day, _ in load(args.data)[1])
    server = ThreadingHTTPServer(("127.0.0.1", args.port), FeedHandler)
    print("Rates feed stand-in on http://127.0.0.1:%d (data %s)" % (args.port, args.data), flush=True)
    server.serve_forever()
