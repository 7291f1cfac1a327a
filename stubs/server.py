#!/usr/bin/env python3
"""Stand-in for the catalogue server and its sign-in service, which can't be had here.

It answers the app's remote methods by name (POST /<method name>, the parameters as a JSON
object) from the JSON files in data/, as {"Result": ...} or {"Error": {"Code", "Message"}}.
GET /logo.png serves the dealer logo. Usage: python3 stubs/server.py [port] (default 8181).
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))


def load(name):
    with open(os.path.join(HERE, 'data', name + '.json'), encoding='utf-8') as f:
        return json.load(f)


USERS = load('users')


class Fault(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code


def login(p, host):
    user = next((u for u in USERS if u['UserName'] == p.get('UserName')), None)
    if user is None or user['Password'] != p.get('Password'):
        raise Fault(401, 'Wrong user name or password.')
    config = dict(user['UserConfig'], UserLogoUrl='http://%s/logo.png' % host)
    return {'UserConfig': config, 'Rights': user['Rights'],
            'Modules': user['Modules'], 'ExternSystems': user['ExternSystems']}


METHODS = {
    'WebServiceMethodsDvse.Login.Login_V1': login,
}


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        if self.path != '/logo.png':
            return self.send(404, b'', 'text/plain')
        with open(os.path.join(HERE, 'logo.png'), 'rb') as f:
            self.send(200, f.read(), 'image/png')

    def do_POST(self):
        method = METHODS.get(self.path.strip('/'))
        if method is None:
            return self.send(404, b'', 'text/plain')
        params = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or b'{}')
        try:
            answer = {'Result': method(params, self.headers.get('Host'))}
        except Fault as fault:
            answer = {'Error': {'Code': fault.code, 'Message': str(fault)}}
        self.send(200, json.dumps(answer).encode('utf-8'), 'application/json')

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8181
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('serving on http://127.0.0.1:%d/' % server.server_port, flush=True)
    server.serve_forever()
