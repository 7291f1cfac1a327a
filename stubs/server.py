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


MANUFACTURERS = load('manufacturers')
MODELS = load('models')
TYPES = load('types')              # car types (KTyp) of the Pkw, Lcv and Motorcycle models
TRUCK_TYPES = load('trucktypes')   # truck types (NkwTyp) of the Nkw and truck-like Lcv models
ARTICLES = load('vehicle_articles')


def need(p, key):
    if p.get(key) is None:
        raise Fault(400, '%s is missing.' % key)
    return p[key]


def thumb(her, host):
    return 'http://%s/logo.png' % host if her['Logo'] else None


def her_of(nr):
    return next(h for h in MANUFACTURERS if h['KHerNr'] == nr)


def by_bez(rows):
    return sorted(rows, key=lambda r: r['Bez'])


def page(p, rows):
    """One page of rows: PageIndex counts from 0; without PageSize all rows are one page."""
    size, index = p.get('PageSize'), p.get('PageIndex') or 0
    if not size:
        return {'Items': rows, 'MaxCount': len(rows), 'PageCount': 1}
    if size < 0 or index < 0:
        raise Fault(400, 'PageIndex and PageSize must not be negative.')
    return {'Items': rows[index * size:(index + 1) * size], 'MaxCount': len(rows),
            'PageCount': (len(rows) + size - 1) // size}


def fits(p, parts_list):
    """The KTypNrs and NkwTypNrs the article fits, with those of its parts list if asked."""
    art = next((a for a in ARTICLES if a['ArtNr'] == need(p, 'ArtNr')), None)
    arts = [] if art is None else [art]
    if art is not None and parts_list:
        arts += [a for a in ARTICLES if a['ArtNr'] in art['PartsList']]
    return {n for a in arts for n in a['KTypNrs']}, {n for a in arts for n in a['NkwTypNrs']}


def kmod(m, host):
    return dict({k: v for k, v in m.items() if k != 'TypArt'}, KHerThumb=thumb(her_of(m['KHerNr']), host))


def kmods(p, host, fitting=None):
    typart, her = need(p, 'TypArt'), need(p, 'KHerNr')
    return {'KMods': [kmod(m, host) for m in by_bez(MODELS) if typart in m['TypArt'] and m['KHerNr'] == her
                      and (fitting is None or m['KModNr'] in fitting)]}


def with_names(t):
    m = next(m for m in MODELS if m['KModNr'] == t['KModNr'])
    return dict(t, KModBez=m['Bez'], KHerBez=her_of(m['KHerNr'])['Bez'])


def in_catalog(m, typart):
    """A van (Lcv) model's types are asked for as car or truck types, by its FzgTyp."""
    return typart in m['TypArt'] or 3 in m['TypArt'] and typart == (1 if m['FzgTyp'] == 1 else 2)


def car_types(p, fitting=None):
    typart, nr = need(p, 'TypArt'), need(p, 'KModNr')
    if not any(m['KModNr'] == nr and in_catalog(m, typart) for m in MODELS):
        return page(p, [])
    return page(p, [with_names(t) for t in by_bez(TYPES)
                    if t['KModNr'] == nr and (fitting is None or t['KTypNr'] in fitting)])


def truck_types(p, fitting=None):
    nr = need(p, 'KModNr')
    return {'TruckKTyps': [with_names(t) for t in by_bez(TRUCK_TYPES)
                           if t['KModNr'] == nr and (fitting is None or t['NkwTypNr'] in fitting)]}


def get_kher(p, host):
    typart = need(p, 'TypArt')
    hers = {m['KHerNr'] for m in MODELS if typart in m['TypArt']}
    return {'KHers': [{'KHerNr': h['KHerNr'], 'Bez': h['Bez'], 'Thumb': thumb(h, host), 'Series': h['Series']}
                      for h in by_bez(MANUFACTURERS) if h['KHerNr'] in hers]}


def get_kmod(p, host):
    return kmods(p, host)


def get_art_kmod(p, host, parts_list=False):
    ktyps, nkwtyps = fits(p, parts_list)
    fitting = ({t['KModNr'] for t in TYPES if t['KTypNr'] in ktyps}
               | {t['KModNr'] for t in TRUCK_TYPES if t['NkwTypNr'] in nkwtyps})
    return kmods(p, host, fitting)


def get_ktyp(p, host):
    return car_types(p)


def get_truck_ktyp(p, host):
    return truck_types(p)


def get_art_ktyp(p, host, parts_list=False):
    return car_types(p, fits(p, parts_list)[0])


def get_art_truck_ktyp(p, host, parts_list=False):
    return truck_types(p, fits(p, parts_list)[1])


def with_parts_list(method):
    return lambda p, host: method(p, host, parts_list=True)


VEHICLES = 'WebServiceMethodsDvse.Vehicles.'
METHODS = {
    'WebServiceMethodsDvse.Login.Login_V1': login,
    VEHICLES + 'GetKHer.GetKHer_V1': get_kher,
    VEHICLES + 'GetKMod.GetKMod_V1': get_kmod,
    VEHICLES + 'GetArtKMod.GetArtKMod_V1': get_art_kmod,
    VEHICLES + 'GetArtKModStckl.GetArtKModStckl_V1': with_parts_list(get_art_kmod),
    VEHICLES + 'GetKTyp.GetKTyp_V1': get_ktyp,
    VEHICLES + 'GetTruckKTyp.GetTruckKTyp_V1': get_truck_ktyp,
    VEHICLES + 'GetArtKTyp.GetArtKTyp_V1': get_art_ktyp,
    VEHICLES + 'GetArtKTypStckl.GetArtKTypStckl_V1': with_parts_list(get_art_ktyp),
    VEHICLES + 'GetArtTruckKTyp.GetArtTruckKTyp_V1': get_art_truck_ktyp,
    VEHICLES + 'GetArtTruckKTypStckl.GetArtTruckKTypStckl_V1': with_parts_list(get_art_truck_ktyp),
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
