#!/usr/bin/env python3
"""A small working stand-in for the login API server, which can't be had here.

It listens on localhost, on the port given as its first argument (default 8080). POST /login takes
the form fields mobile and password and looks the mobile up in users.json beside this file:
an unknown mobile or a wrong password gets FAILED, a user whose record asks for an OTP gets
LOGINOTP, and any other user SUCCESS with their profile, a new apiToken and lastlogin set to now.
Any other path answers 404.
"""
import json
import os
import secrets
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

USERS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "users.json")


def login(form):
    with open(USERS) as f:
        user = json.load(f).get(form.get("mobile", ""))
    if user is None or user["password"] != form.get("password"):
        return {"statuscode": "FAILED", "status": "Wrong mobile number or password"}
    reply = dict(user["profile"])
    reply["apiToken"] = secrets.token_hex(16)
    reply["lastlogin"] = time.strftime("%Y-%m-%d %H:%M:%S")
    if user["otp"]:
        reply.update(statuscode="LOGINOTP", status="Enter the OTP sent to your mobile", otpstatus="true")
    else:
        reply.update(statuscode="SUCCESS", status="Login successful", otpstatus="false")
    return reply


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/login":
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        form = {k: v[0] for k, v in parse_qs(body).items()}
        data = json.dumps(login(form)).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
