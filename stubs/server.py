#!/usr/bin/env python3
"""Stand-in for the catalogue server and its sign-in service, and for the HaynesPro repair-time
service and the Matthies basket service, which can't be had here.

It answers the app's remote methods by name (POST /<method name>, the parameters as a JSON
object) from the JSON files in data/, as {"Result": ...} or {"Error": {"Code", "Message"}}.
GET /logo.png serves the dealer logo, GET /eurotax/<name>.png the Eurotax pictures.
Usage: python3 stubs/server.py [port] (default 8181).
"""
import json
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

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
    config = dict(user['UserConfig'], UserLogoUrl='http://%s/logo.png' % host, DealerIconUrl='http://%s/logo.png' % host)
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


# The parts catalogue: product-group trees, article lists with their filters, and the ERP answers
# (prices and stock). Articles are in articles.json; their vehicle fits and parts lists are in
# vehicle_articles.json, joined by ArtNr (universal articles have no entry there).
NODES = load('treenodes')          # TypArt: the catalogues whose tree the node is in
GENARTS = {g['GenArtNr']: g for g in load('genarts')}   # NodeId: the product group of its articles
SUPPLIERS = {s['EinspNr']: s for s in load('suppliers')}
LOCATIONS = load('locations')
CRITERIA = {str(c['Nr']): c for c in load('criteria')}
PARTS = load('articles')
NO_FITS = {'KTypNrs': [], 'NkwTypNrs': [], 'PartsList': []}
VAT = 19.0


def fits_of(a):
    return next((f for f in ARTICLES if f['ArtNr'] == a['ArtNr']), NO_FITS)


def fits_type(a, nr):
    """Car and truck type numbers don't overlap, so KTypNr may name either."""
    f = fits_of(a)
    return nr in f['KTypNrs'] or nr in f['NkwTypNrs']


def node(nr):
    return next(n for n in NODES if n['Id'] == nr)


def below(nr):
    """The ids of the node and of all nodes below it."""
    ids, todo = set(), [nr]
    while todo:
        nr = todo.pop()
        ids.add(nr)
        todo += [n['Id'] for n in NODES if n['ParentId'] == nr]
    return ids


def node_of(a):
    return node(GENARTS[a['GenArtNr']]['NodeId'])


def get_tree_nodes(p, host):
    """Universal parts (5) and tools (6) have no vehicle, so KTypNr only narrows catalogues 1 to 4."""
    typart, ktyp, tree = need(p, 'TypArt'), p.get('KTypNr'), p.get('TreeId')

    def shown(n):
        return (typart in n['TypArt'] and tree in (None, n['TreeId'])
                and (ktyp is None or typart > 4
                     or any(node_of(a)['Id'] in below(n['Id']) and fits_type(a, ktyp) for a in PARTS)))

    def children(parent):
        return [n for n in NODES if n['ParentId'] == parent and shown(n)]

    return {'Nodes': [{'Id': n['Id'], 'Name': n['Name'], 'ParentId': n['ParentId'], 'TreeId': n['TreeId'],
                       'HasChildren': bool(children(n['Id']))}
                      for n in sorted(children(p.get('ParentId')), key=lambda n: n['Name'])]}


def matches(a, p):
    """True when the article matches all source selectors given (an empty list counts as none)."""
    g, query = GENARTS[a['GenArtNr']], (p.get('Query') or '').lower()
    return ((p.get('NodeId') is None or g['NodeId'] in below(p['NodeId']))
            and (not p.get('GenArtNrs') or a['GenArtNr'] in p['GenArtNrs'])
            and (not p.get('ArtNrs') or a['ArtNr'] in p['ArtNrs'])
            and (not query or any(query in t.lower() for t in [g['Bez'], a['ArtBez']] + g['Synonyms'])))


# The filter kinds: the request key of the selection and the values an article has for it.
FILTERS = {
    'SelectedGenArts': lambda a: [a['GenArtNr']],
    'SelectedEinspeiser': lambda a: [a['EinspNr']],
    'SelectedLocations': lambda a: [loc for loc, n in a['Stock'].items() if n > 0],
    'SelectedCriteria': lambda a: ['%s:%s' % c for c in a['Criteria'].items()],
}


def narrowed(p, rows):
    """An article must have one of the selected values of each filter kind that has a selection."""
    return [a for a in rows if all(not p.get(key) or set(values(a)) & set(p[key]) for key, values in FILTERS.items())]


def filter_list(p, rows, key, entry):
    """One entry per value the rows have; Count counts the rows of the base set with that value
    (the other selected filters are not applied to the counts)."""
    counts = {}
    for a in rows:
        for v in FILTERS[key](a):
            counts[v] = counts.get(v, 0) + 1
    return [dict(entry(v), Count=n, Selected=v in (p.get(key) or [])) for v, n in counts.items()]


def article_v3(a, host):
    g, s, f = GENARTS[a['GenArtNr']], SUPPLIERS[a['EinspNr']], fits_of(a)
    attributes = [{'Nr': int(nr), 'ShortDescription': CRITERIA[nr]['ShortDescription'],
                   'Description': CRITERIA[nr]['Description'], 'Value': v, 'Unit': CRITERIA[nr]['Unit'],
                   'EImsModState_V1': 'NotModified', 'ImsHighlight': False} for nr, v in a['Criteria'].items()]
    return {'GenArtNr': a['GenArtNr'], 'GenBez': g['Bez'], 'VknId': None, 'EArtNr': a['EArtNr'],
            'IArtNr': a['ArtNr'], 'HArtNr': trader_nr(a), 'ArtBez': a['ArtBez'], 'ArtStat': 0,
            'KzAt': None, 'KzMat': None, 'KzSb': None, 'KzZub': None,
            'EinspNr': a['EinspNr'], 'EinspBez': s['Bez'],
            'Thumb': 'http://%s/logo.png' % host if a.get('Image') else None, 'OeList': a.get('OeList'),
            'ExistsStckl': bool(f['PartsList']), 'ExistsZub': False, 'Options': None,
            'Attributes': attributes, 'VknAttributes': [], 'References': a.get('References', []), 'ArticleInfo': [], 'VknInfo': [],
            'HArtInformationen': [dict(i, InfoText='http://%s%s' % (host, i['InfoText'])) for i in a.get('Info', [])],
            'HArtVknInformationen': []}


def article_list(p, host, rows):
    """The answer for the base set rows: filter lists, then the filtered articles, sorted and paged."""
    gen_arts = filter_list(p, rows, 'SelectedGenArts', lambda v: {'GenArtNr': v, 'Bez': GENARTS[v]['Bez']})
    suppliers = filter_list(p, rows, 'SelectedEinspeiser', lambda v: {'EinspNr': v, 'Bez': SUPPLIERS[v]['Bez']})
    criteria = filter_list(p, rows, 'SelectedCriteria', lambda v: {
        'CritNr': int(v.split(':')[0]), 'Bez': CRITERIA[v.split(':')[0]]['Description'], 'Value': v.split(':', 1)[1]})
    rows = sorted(narrowed(p, rows), key=lambda a: (GENARTS[a['GenArtNr']]['Bez'], SUPPLIERS[a['EinspNr']]['Bez'], a['ArtNr']))
    paged = page(p, rows)
    return {'Articles': [] if p.get('RequestType') == 'Filters' else [article_v3(a, host) for a in paged['Items']],
            'GenArts': by_bez(gen_arts), 'Einspeiser': by_bez(suppliers),
            'Criteria': sorted(criteria, key=lambda c: (c['Bez'], c['Value'])), 'PageCount': paged['PageCount']}


def get_article_list(p, host):
    typart, ktyp = need(p, 'TypArt'), p.get('KTypNr')
    # Given articles (ArtNrs) are listed whatever catalogue they belong to.
    rows = [a for a in PARTS if (p.get('ArtNrs') or typart in node_of(a)['TypArt']) and (ktyp is None or fits_type(a, ktyp)) and matches(a, p)]
    base = [a for a in rows if not a.get('Extended') or p.get('ExtendedAssortment')]
    result = article_list(p, host, base)
    result['Locations'] = filter_list(p, base, 'SelectedLocations', lambda v: {
        'Id': v, 'Name': next(loc['Name'] for loc in LOCATIONS if loc['Id'] == v)})
    result['Locations'].sort(key=lambda loc: loc['Id'])
    result['ExtendedAssortment'] = any(a.get('Extended') for a in rows)
    result['ProfitIds'] = {str(g): GENARTS[g]['ProfitId'] for g in sorted({a['GenArtNr'] for a in base})
                           if 'ProfitId' in GENARTS[g]}
    return result


def get_universal_article_list(p, host):
    nodes = below(need(p, 'NodeId'))
    return article_list(p, host, [a for a in PARTS if min(node_of(a)['TypArt']) > 4 and node_of(a)['Id'] in nodes])


def trader_nr(a):
    """The wholesaler's own number of the article."""
    return 'W%d' % a['ArtNr']


def find_part(r):
    """The article a requested ERP item names: by TraderPartNr (ArtNr or wholesaler number), else
    by PartNr (EArtNr) together with SupplierId (EinspNr)."""
    nr = r.get('TraderPartNr')
    return next((a for a in PARTS if nr is not None and str(nr) in (str(a['ArtNr']), trader_nr(a))),
                next((a for a in PARTS if r.get('PartNr') == a['EArtNr'] and r.get('SupplierId') == a['EinspNr']), None))


# The ERP price codes: code, description, tax included, unit price of an article.
PRICES = [
    (1, 'Purchase price', False, lambda a: a['Ek']),
    (2, 'Retail price', True, lambda a: a['Vk']),
    (3, 'Net retail price', False, lambda a: a['Vk'] / (1 + VAT / 100)),
    (4, 'Gross purchase price', True, lambda a: a['Ek'] * (1 + VAT / 100)),
]

AVAILABILITY = {'verfuegbar': 'Available', 'teilweiseVerfuegbar': 'Partly available',
                'nichtVerfuegbar': 'Not available', 'unbekannt': 'Unknown article'}


def quantity(value):
    return {'Value': value, 'Description': None, 'Memo': [], 'Division': 1, 'MinQuantity': None,
            'MaxQuantity': None, 'PackingUnit': None, 'QuantityUnit': None, 'ExpectedDeliveryTime': None}


def erp_item(r, host):
    a, amount = find_part(r), (r.get('RequestedQuantity') or {}).get('Value') or 1
    item = {'TraderPartNr': r.get('TraderPartNr'), 'PartNr': r.get('PartNr'), 'SupplierId': r.get('SupplierId'),
            'Description': r.get('Description'), 'GenericPart': r.get('GenericPart') or [], 'Ean': [],
            'ShortCode': None, 'FlagSB': None, 'FlagMat': None, 'FlagAt': None, 'FlagZub': None,
            'PartStatus': None, 'ReferenceNr': [], 'RequestedQuantity': {'Value': amount},
            'Quantities': [quantity(amount)], 'Locations': [], 'Prices': [], 'Memo': [],
            'StatusInformations': [], 'AlternativeItems': [], 'IsBlockReturn': None,
            'DepositArticles': [erp_item(d, host) for d in r.get('DepositArticles') or []]}
    state = 'unbekannt'
    if a is not None:
        stock = sum(a['Stock'].values())
        state = 'verfuegbar' if stock >= amount else 'teilweiseVerfuegbar' if stock > 0 else 'nichtVerfuegbar'
        item.update(TraderPartNr=r.get('TraderPartNr') or trader_nr(a), PartNr=a['EArtNr'], SupplierId=a['EinspNr'],
                    Description=a['ArtBez'], ShortCode=SUPPLIERS[a['EinspNr']]['Bez'], PartStatus=0,
                    GenericPart=[{'GenericPartNr': a['GenArtNr'], 'Description': GENARTS[a['GenArtNr']]['Bez']}],
                    ReferenceNr=[a['OeList']] if a.get('OeList') else [])
        item['Prices'] = [{'PriceCode': code, 'Description': text, 'Value': round(unit(a), 2),
                           'CurrencyCode': 'EUR', 'TaxIncluded': tax, 'VAT': VAT, 'BatchSize': {'Value': 1}}
                          for code, text, tax, unit in PRICES]
        item['Locations'] = [{'Id': loc['Id'], 'Name': loc['Name'], 'Description': loc['Description'],
                              'Default': i == 0, 'Quantities': [quantity(a['Stock'][loc['Id']])]}
                             for i, loc in enumerate(loc for loc in LOCATIONS if loc['Id'] in a['Stock'])]
    item['AvailState'] = {'AvailDescription': AVAILABILITY[state], 'AvailIconUrl': 'http://%s/logo.png' % host,
                          'Availstate': state}
    return item


def get_article_information(p, host):
    return {'Items': [erp_item(r, host) for r in p.get('Items') or []]}

# The search: direct article search, vehicle and universal-part search, customers, autocomplete, QR codes.
CUSTOMERS = load('customers')


def contains(query, *texts):
    return any(query.lower() in str(t).lower() for t in texts if t is not None)


def get_article_direct_search(p, host):
    """Articles whose article, wholesaler or manufacturer number (and OE numbers, if asked) contain the query."""
    query = need(p, 'Query').replace(' ', '')
    rows = [a for a in PARTS if contains(query, a['ArtNr'], trader_nr(a), a['EArtNr'].replace('-', ''), a['EArtNr'],
                                         (a.get('OeList') or '').replace(' ', '') if p.get('OeNumbers') else None)]
    paged = page(p, rows)
    return {'Articles': [article_v3(a, host) for a in paged['Items']], 'TotalCount': len(rows), 'PageCount': paged['PageCount']}


def search_vehicles(p, host):
    """Manufacturers by name; for bikes also types by reference (model and type name) and by type number."""
    query, typart = need(p, 'Query'), need(p, 'TypArt')
    models = [m for m in MODELS if typart in m['TypArt']]
    hers = [{'KHerNr': h['KHerNr'], 'Bez': h['Bez'], 'Thumb': thumb(h, host), 'Series': h['Series']}
            for h in by_bez(MANUFACTURERS) if contains(query, h['Bez']) and any(m['KHerNr'] == h['KHerNr'] for m in models)]
    if typart != 4:
        return {'KHers': hers, 'Bikes': [], 'RefBikes': [], 'TecDocBikes': []}
    types = [with_names(t) for t in by_bez(TYPES) if any(m['KModNr'] == t['KModNr'] for m in models)]
    return {'KHers': [], 'Bikes': hers, 'TecDocBikes': [t for t in types if str(t['KTypNr']) == query.strip()],
            'RefBikes': [t for t in types if contains(query, t['KModBez'] + ' ' + t['Bez'])]}


def universal_matches(p):
    return [a for a in PARTS if 5 in node_of(a)['TypArt'] and matches(a, {'Query': need(p, 'Query')})]


def count_universal_articles(p, host):
    return {'ArtListCount': len(universal_matches(p))}


def customers(p):
    rows = [c for c in CUSTOMERS if contains(need(p, 'Query'), c['CustomerNo'], c['Name'], c['Town'])]
    return rows[p.get('Offset') or 0:][:p.get('Count') or len(rows)]


def get_customers(p, host):
    return {'Customers': [c for c in customers(p) if c['Cis']]}


def get_customer_list(p, host):
    return {'Customers': customers(p)}


def get_qr_scan_action(p, host):
    """A code "url:<address>" opens the address, "vehicle:<name>" searches vehicles; an article number searches articles."""
    code = need(p, 'Code')
    kind, _, rest = code.partition(':')
    if kind in ('http', 'https'):
        return {'Action': 1, 'Query': code}
    if kind == 'vehicle':
        return {'Action': 2, 'Query': rest}
    if any(code in (a['EArtNr'], str(a['ArtNr']), trader_nr(a)) for a in PARTS):
        return {'Action': 3, 'Query': code}
    return {'Action': 0, 'Query': code}


def autocomplete(p):
    """GET /Autocomplete?mode=&query=: names that contain the query (3 cars, 4 bikes: manufacturers and models;
    2 universal parts: their product groups; else all product groups and their synonyms), 10 at most."""
    query, mode = p.get('query', [''])[0], p.get('mode', ['5'])[0]
    if mode in ('3', '4'):
        typart = 1 if mode == '3' else 4
        models = [m for m in MODELS if typart in m['TypArt']]
        names = [her_of(m['KHerNr'])['Bez'] for m in models] + [m['Bez'] for m in models]
    else:
        names = [n for g in GENARTS.values() if mode != '2' or node(g['NodeId'])['TypArt'] == [5]
                 for n in [g['Bez']] + g['Synonyms']]
    return [{'Hit': n} for n in sorted(set(names)) if query and contains(query, n)][:10]



# Orders, the next delivery, the HaynesPro repair-time prices and the Matthies basket.
# Methods named "HaynesPro." and "Matthies." stand for those outside services: they answer their
# own JSON, without the catalogue server's "Result" envelope (a Fault becomes HTTP 400).
BASKET = load('basket')
ORDERS = []                        # the orders taken: number, head and rows with prices
MATTHIES_SESSIONS = {}             # Matthies basket lines by session id


def send_order(p, host):
    """Takes the order when every article is known and in stock; its number counts up."""
    items = p.get('Items') or []
    if not items:
        raise Fault(400, 'The order has no articles.')
    rows = []
    for r in items:
        a, amount = find_part(r), (r.get('RequestedQuantity') or {}).get('Value') or 1
        if a is None or sum(a['Stock'].values()) == 0:
            raise Fault(409, 'Article %s can\'t be supplied.' % (r.get('TraderPartNr') or r.get('PartNr')))
        rows.append({'ArtNr': a['ArtNr'], 'Quantity': amount, 'Price': round(a['Vk'] * amount, 2)})
    order = dict(p.get('Order') or {}, OrderID='A%06d' % (100001 + len(ORDERS)))
    ORDERS.append({'Order': order, 'Rows': rows})
    memo = '%d rows, %.2f EUR' % (len(rows), sum(r['Price'] for r in rows))
    return {'Order': dict(order, OrderMemo=[memo])}


def get_route_information(p, host, now=None):
    """The first tour of today still to come, else tomorrow's first one."""
    now = now or time.time()
    day = time.localtime(now)
    for offset in (0, 1):
        for tour in sorted(BASKET['Tours'], key=lambda t: t['Time']):
            h, m = map(int, tour['Time'].split(':'))
            at = time.mktime((day.tm_year, day.tm_mon, day.tm_mday + offset, h, m, 0, 0, 0, -1))
            if at > now:
                return {'TourName': tour['Name'], 'NextDelivery': int(at * 1000)}


def process_repair_tasks(p, host):
    """Prices each known task and its includes: hours x labour rate plus VAT, in the rate's scale
    (the rate and the VAT come as integers in hundredths); times in hundredths of hours."""
    rate, tasks = int(need(p, 'labourRateMechanical')), {t['Id']: t for t in BASKET['RepairTasks']}
    vats = dict(zip(need(p, 'repairTaskIds'), p.get('repairVatRates') or []))
    items = [{'id': i, 'calculatedTime': round(tasks[i]['Time'] * 100),
              'subtotal': round(tasks[i]['Time'] * rate * (1 + int(vats.get(i) or 0) / 10000))}
             for i in p['repairTaskIds'] if i in tasks]
    return {'basketItems': items, 'totalRepairTime': sum(i['calculatedTime'] for i in items),
            'totalRepairPrice': sum(i['subtotal'] for i in items)}


def get_repair_tasks(p, host):
    """The repair tasks of the FastTD ids; times in hundredths of hours, the computable ones priced by processRepairTasksV3."""
    ids = {int(i) for i in need(p, 'fastTdIds')}
    return [{'id': t['Id'], 'description': t['Description'], 'time': round(t['Time'] * 100), 'computable': t['Computable']}
            for t in BASKET['RepairTasks'] if ids & set(t['FastTDs'])]


def matthies_session(p, session):
    user = next((u for u in USERS if u['UserName'] == p.get('User')), None)
    if user is None or user['Password'] != p.get('Password') or not user['Rights'].get('Matthies'):
        raise Fault(401, 'Wrong user name or password.')
    if session not in MATTHIES_SESSIONS:
        session = 'S%d' % (len(MATTHIES_SESSIONS) + 1)
        MATTHIES_SESSIONS[session] = []
    return session, MATTHIES_SESSIONS[session]


def matthies_to_basket(p, host, session=None):
    session, lines = matthies_session(p, session)
    item = p.get('Nummer') or {}
    a = find_part({'TraderPartNr': item.get('ArtNr')})
    if a is None:
        return {'SessionId': session, 'Success': False, 'Message': 'Article %s is not known.' % item.get('ArtNr')}
    lines.append({'ArtNr': a['ArtNr'], 'Menge': item.get('Menge'), 'KTypNr': item.get('KTypNr')})
    return {'SessionId': session, 'Success': True,
            'Message': '%s x %s added to the Matthies basket (%d lines).' % (item.get('Menge'), trader_nr(a), len(lines))}


def matthies_labour_times(p, host, session=None):
    session, lines = matthies_session(p, session)
    lines += p.get('Labourtimes') or []
    return {'SessionId': session, 'Success': True, 'Message': '%d lines in the Matthies basket.' % len(lines)}


# The fast calculator (fastcalc.json): the calculations on offer per generic article, and each
# calculation computed from its data and the commands recorded in its DataIn, which the app sends
# back with each command (so the server keeps no calculation itself). Also the generic-article
# and supplier lists of a query or synonym on a vehicle type.
FASTCALC = load('fastcalc')
AVAIL_CODES = {'unbekannt': 0, 'verfuegbar': 1, 'teilweiseVerfuegbar': 2, 'nichtVerfuegbar': 3}


def type_articles(p, typart_key):
    typart, ktyp = need(p, typart_key), need(p, 'KTypNr')
    return [a for a in PARTS if typart in node_of(a)['TypArt'] and fits_type(a, ktyp)]


def get_calc_by_gen_arts(p, host):
    gen_arts = set(p.get('GenArtNrs') or {a['GenArtNr'] for a in type_articles(p, 'ETypArt')})
    return {'Calcs': [{'CalcId': c['CalcId'], 'Title': c['Title'], 'GenArtNrs': c['GenArtNrs']}
                      for c in FASTCALC if gen_arts & set(c['GenArtNrs'])]}


def calc_of(data_in):
    calc = next((c for c in FASTCALC if c['CalcId'] == data_in.get('CalcId')), None)
    if calc is None:
        raise Fault(404, 'No such calculation.')
    return calc


def v4_erp_item(item):
    """The ERP answer as the V4 ERP sends it: the availability as its code."""
    item['AvailState']['Availstate'] = AVAIL_CODES[item['AvailState']['Availstate']]
    for d in item['DepositArticles']:
        v4_erp_item(d)
    return item


def applies(entry, values):
    return all(values.get(k) == v for k, v in entry.get('When', {}).items())


def calc_part(part, values, chosen, host):
    nr = chosen.get(part['Id']) or (part['ArtNrs'][values[part['By']]] if 'By' in part else part['ArtNr'])
    a = next(a for a in PARTS if a['ArtNr'] == nr)
    item = v4_erp_item(erp_item({'TraderPartNr': str(nr), 'RequestedQuantity': {'Value': part['Quantity']},
                                 'DepositArticles': part.get('Deposit')}, host))
    item['Memo'] = part.get('Memo', [])
    attributes = [dict(x, EImsModState_V1=0) for x in article_v3(a, host)['Attributes']]
    return a, {'Id': part['Id'], 'GenArtNr': a['GenArtNr'], 'GenArtBez': GENARTS[a['GenArtNr']]['Bez'],
               'Quantity': part['Quantity'], 'ErpItem': item,
               'Article': {'SupplierArtNr': a['EArtNr'], 'SupplierName': SUPPLIERS[a['EinspNr']]['Bez'],
                           'SupplierId': a['EinspNr'], 'IArtNr': nr, 'HArtNr': trader_nr(a),
                           'Img': 'http://%s/logo.png' % host if a.get('Image') else None,
                           'Attributes': attributes, 'VknAttributes': []}}


def calc_output(data_in, host):
    """Replays the commands over the defaults; an invalid input is marked and counts as its default."""
    calc, commands = calc_of(data_in), data_in.get('Commands') or []
    defaults = {i['Id']: i['Default'] for i in calc['Inputs'] + calc['SelectionLists']}
    values, chosen, result = dict(defaults), {}, False
    for cmd in commands:
        kind, key, value = cmd.get('Type'), cmd.get('Id'), cmd.get('Value')
        if kind in ('Input', 'Select'):
            values[key], result = value, False
        elif kind == 'Part':
            chosen[key] = int(value)
        elif kind in ('Submit', 'State'):
            result = kind == 'Submit' or value == 'Result'
    invalid = []
    for i in (i for i in calc['Inputs'] if 'Min' in i):
        try:
            valid = i['Min'] <= float(values[i['Id']]) <= i['Max']
        except (TypeError, ValueError):
            valid = False
        if not valid:
            invalid.append({'InputId': i['Id'], 'Value': values[i['Id']],
                            'Message': 'Enter a number from %s to %s.' % (i['Min'], i['Max'])})
    used = dict(values, **{v['InputId']: defaults[v['InputId']] for v in invalid})
    parts = [calc_part(part, used, chosen, host) for part in calc['Parts'] if applies(part, used)]
    rate = float(used.get('rate', 0))
    works = [{'Id': w['Id'], 'Text': w['Text'], 'Hours': w['Hours'], 'Price': round(w['Hours'] * rate, 2)}
             for w in calc['Works'] if applies(w, used)]
    parts_total = round(sum(a['Vk'] * part['Quantity'] for a, part in parts), 2)
    works_total = round(sum(w['Price'] for w in works), 2)
    state = 'Result' if result and not invalid else 'Input'
    return {'DataIn': dict(data_in, Commands=commands, InvalidInputs=invalid, ETag=str(len(commands))),
            'CalcState': {
                'Type': state, 'Title': calc['Title'] + (': result' if state == 'Result' else ''),
                'Inputs': [{'Id': i['Id'], 'Label': i['Label'], 'Value': values[i['Id']],
                            'DropDownItems': [dict(d, Selected=d['Id'] == values[i['Id']]) for d in i.get('DropDown', [])]}
                           for i in calc['Inputs']],
                'SelectionLists': [{'Id': s['Id'], 'Title': s['Title'],
                                    'Items': [dict(d, Selected=d['Id'] == values[s['Id']]) for d in s['Items']]}
                                   for s in calc['SelectionLists']],
                'Buttons': ['Reset', 'Undo'], 'Parts': [part for a, part in parts], 'Works': works,
                'PartsTotal': parts_total, 'WorksTotal': works_total, 'Total': round(parts_total + works_total, 2),
                'CurrencyCode': calc['CurrencyCode']}}


def execute_calc_cmd(p, host):
    data_in = {k: p.get(k) for k in ('CalcWorkflow', 'CalcId', 'SprNr', 'KTypNr')}
    return calc_output(dict(data_in, Commands=p.get('Commands') or []), host)


def commander(command):
    """A FastCalcCommander method: records its command on the DataIn sent, then computes the calc."""
    def method(p, host):
        data_in = need(p, 'DataIn')
        commands = [] if p.get('ResetCmds') else data_in.get('Commands') or []
        return calc_output(dict(data_in, Commands=command(p, calc_of(data_in), commands)), host)
    return method


def select_item(p, calc, commands):
    nr = need(p, 'SelectionItemId')
    lists = [s['Id'] for s in calc['SelectionLists'] if any(i['Id'] == nr for i in s['Items'])]
    if not lists:
        raise Fault(400, 'No such selection item.')
    return commands + [{'Type': 'Select', 'Id': lists[0], 'Value': nr}] + ([{'Type': 'Submit'}] if p.get('AutoSubmit') else [])


def add_part(p, calc, commands):
    part = next((x for x in calc['Parts'] if x['Id'] == p.get('PartId')), None)
    if part is None or not any(a['ArtNr'] == p.get('IArtNr') and a['GenArtNr'] == part['GenArtNr'] for a in PARTS):
        raise Fault(400, 'The article is no alternative of that part.')
    return commands + [{'Type': 'Part', 'Id': part['Id'], 'Value': str(p['IArtNr'])}]


CALC_COMMANDS = {
    'SubmitInputCmd.SubmitInputCmd': lambda p, calc, cmds: cmds + [
        {'Type': 'Input', 'Id': need(p, 'Input')['Id'], 'Value': p['Input'].get('Value')}],
    'SubmitDropDownItemClick.SubmitDropDownItemClickCmd': lambda p, calc, cmds: cmds + [
        {'Type': 'Input', 'Id': need(p, 'Input')['Id'], 'Value': need(p, 'Item')['Id']}],
    'SelectSelectionItemCmd.SelectSelectionItemCmd': select_item,
    'ClickButtonCmd.ClickButtonCmd': lambda p, calc, cmds: [] if p.get('CalcStateButtonType') == 'Reset' else cmds[:-1],
    'SubmitCalcStateCmd.SubmitCalcStateCmd': lambda p, calc, cmds: cmds + [{'Type': 'Submit'}],
    'GetCalcState.GetCalcState': lambda p, calc, cmds: cmds + [{'Type': 'State', 'Value': p.get('CalcStateType')}],
    'AddPartFromArticleList.AddPartFromArticleList': add_part,
}


def selection(p, key):
    return [int(n) for n in (p.get(key) or '').split(',') if n.strip()]


def gen_art_lists(p, rows):
    """The generic articles and suppliers of the rows; each counts its rows, and its rows within
    the other list's selection."""
    gen_arts, suppliers = selection(p, 'SelectedGenArts'), selection(p, 'SelectedEinspeiser')

    def counts(nr_of, other_nr_of, other):
        return [(nr, sum(1 for a in rows if nr_of(a) == nr),
                 sum(1 for a in rows if nr_of(a) == nr and (not other or other_nr_of(a) in other)))
                for nr in sorted({nr_of(a) for a in rows})]
    return {'GenArts': [{'Nr': nr, 'Bez': GENARTS[nr]['Bez'], 'Checked': nr in gen_arts, 'ShowOnTop': False,
                         'ArticleCount': n, 'AssortmentFilteredArticleCount': m, 'IsAssortmentFiltered': bool(suppliers),
                         'TGSortNr': 0}
                        for nr, n, m in counts(lambda a: a['GenArtNr'], lambda a: a['EinspNr'], suppliers)],
            'Einspeiser': [{'Nr': nr, 'Bez': SUPPLIERS[nr]['Bez'], 'Checked': nr in suppliers, 'ShowOnTop': False,
                            'ArticleCount': n, 'AssortmentFilteredArticleCount': m, 'ABCPrio': 0}
                           for nr, n, m in counts(lambda a: a['EinspNr'], lambda a: a['GenArtNr'], gen_arts)]}


def search_gen_art_list(p, host):
    return gen_art_lists(p, [a for a in type_articles(p, 'ETypArt') if matches(a, {'Query': need(p, 'Query')})])


def get_gen_art_list_syn(p, host):
    """A synonym names generic articles: unlike a query, it is not sought in the articles' own names."""
    syn = need(p, 'Syn').lower()
    return gen_art_lists(p, [a for a in type_articles(p, 'TypArt')
                             if any(syn in t.lower() for t in [GENARTS[a['GenArtNr']]['Bez']] + GENARTS[a['GenArtNr']]['Synonyms'])])


VEHICLES = 'WebServiceMethodsDvse.Vehicles.'
PARTS_WS = 'WebServiceMethodsDvse.Parts.'
EUROTAX_WS = 'WebServiceMethodsDvse.Eurotax.'
EUROTAX = load('eurotax')  # cars of the types, their main and sub graphics with areas; pictures in eurotax/


def eurotax_picture(row, host):
    return dict(row, Image='http://%s/eurotax/%s' % (host, row['Image']))


def get_eurotax_car_info(p, host):
    return {'CarInfos': [c for c in EUROTAX['Cars'] if need(p, 'KTypNr') in c['KTypNrs']]}


def get_eurotax_graphic_main(p, host):
    main = next((m for m in EUROTAX['Main'] if m['MmtGrpID'] == need(p, 'MmtGrpID')), None)
    if main is None:
        raise Fault(404, 'No graphics for this car.')
    return eurotax_picture(main, host)


def get_eurotax_graphics_sub(p, host):
    link = (need(p, 'MmtGrpID'), need(p, 'MainGraphicID'), need(p, 'GraphicLink'))
    return {'GraphicSubs': [eurotax_picture({k: s[k] for k in ('GraphicID', 'Desc', 'Image')}, host) for s in EUROTAX['Subs']
                            if (s['MmtGrpID'], s['MainGraphicID'], s['GraphicLink']) == link]}


def get_eurotax_sens_sub(p, host):
    subs = [s for s in EUROTAX['Subs'] if s['MmtGrpID'] == need(p, 'MmtGrpID') and s['GraphicID'] == need(p, 'GraphicID')]
    return {'SensSubs': [dict(sens, GraphicID=s['GraphicID']) for s in subs for sens in s['SensSubs']]}


VRM = load('vrm')
QUOTAS = VRM['Quotas']   # by SystemID: the enquiries released and used, counted while the server runs


def quota(p):
    q = QUOTAS.get(str(p.get('SystemID')))
    return q and {'HasAvailableCalls': q['CallCount'] < q['CallLimit'], 'CallLimit': q['CallLimit'], 'CallCount': q['CallCount']}


def get_vrm_quota(p, host):
    q = quota(p)
    if q is None:
        raise Fault(404, 'System %s counts no enquiries.' % p.get('SystemID'))
    return q


def plain(text):
    return ''.join(c for c in str(text).upper() if c.isalnum())


def looked_up(lookup, query):
    """The type numbers a lookup finds: a TecDoc type number (RefId 4) names itself, the others are registered."""
    if lookup.get('RefId') == 4:
        return [t['KTypNr'] for t in TYPES if str(t['KTypNr']) == query.strip()]
    return [nr for r in VRM['Registrations'] if r['RefId'] == lookup.get('RefId') and plain(r['Number']) == plain(query)
            for nr in r['KTypNr']]


def get_vehicles_by_vrm(p, host):
    """The types the query names in the lookups given. A system with a quota counts each enquiry and
    takes none once it is used up. The text search adds the catalogue's types whose names contain the query."""
    query, typart = need(p, 'Query'), need(p, 'TypArt')
    found, counted = [], None
    for lookup in need(p, 'Lookups'):
        q = QUOTAS.get(str(lookup.get('SystemID')))
        if q is not None:
            if q['CallCount'] >= q['CallLimit']:
                return {'Vehicles': [], 'quotaInfo': quota(lookup)}
            q['CallCount'] += 1
            counted = quota(lookup)
        found += looked_up(lookup, query)
    if p.get('TextSearch'):
        found += [t['KTypNr'] for t in map(with_names, TYPES) if any(m['KModNr'] == t['KModNr'] and typart in m['TypArt'] for m in MODELS)
                  and contains(query, ' '.join((t['KHerBez'], t['KModBez'], t['Bez'])))]
    return {'Vehicles': [with_names(t) for t in by_bez(TYPES) if t['KTypNr'] in found], 'quotaInfo': counted}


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
    PARTS_WS + 'GetTreeNodes.GetTreeNodes_V2': get_tree_nodes,
    PARTS_WS + 'GetArticleList.GetArticleList_V3': get_article_list,
    PARTS_WS + 'GetUniversalArticleList.GetUniversalArticleList_V1': get_universal_article_list,
    'WebServiceMethodsDvse.ErpV2.GetArticleInformation.GetArticleInformation_V1': get_article_information,
    EUROTAX_WS + 'GetEurotaxCarInfo.Method.GetEurotaxCarInfo_V1': get_eurotax_car_info,
    EUROTAX_WS + 'GetEurotaxGraphicMain.Method.GetEurotaxGraphicMain_V1': get_eurotax_graphic_main,
    EUROTAX_WS + 'GetEurotaxGraphicsSub.Method.GetEurotaxGraphicsSub_V1': get_eurotax_graphics_sub,
    EUROTAX_WS + 'GetEurotaxSensSub.Method.GetEurotaxSensSub_V1': get_eurotax_sens_sub,
    'WebServiceMethodsDvse.ErpV2.SendOrder.SendOrder_V1': send_order,
    'WebServiceMethodsDvse.ErpV2.SendOrder.SendOrder_V2': send_order,
    'WebServiceMethodsDvse.ErpV2.GetRouteInformation.GetRouteInformation_V1': get_route_information,
    'HaynesPro.processRepairTasksV3': process_repair_tasks,
    'HaynesPro.getRepairTasksV3': get_repair_tasks,
    'Matthies.ToBasket': matthies_to_basket,
    'Matthies.LabourTimesToBasket': matthies_labour_times,
    PARTS_WS + 'GetArticleDirectSearch.GetArticleDirectSearch_V1': get_article_direct_search,
    PARTS_WS + 'CountUniversalArticles.CountUniversalArticles_V1': count_universal_articles,
    VEHICLES + 'SearchVehicles.SearchVehicles_V1': search_vehicles,
    'WebServiceMethodsDvse.Cis.GetCustomers_V1.GetCustomers_V1': get_customers,
    'WebServiceMethodsDvse.AdminSales.GetCustomerList.GetCustomerList_V1': get_customer_list,
    'WebServiceMethodsDvse.Search.GetQrScanAction.GetQrScanAction_V1': get_qr_scan_action,
    'WebServiceMethodsDvse.FastCalculator.GetCalcByGenArts_V1.GetCalcByGenArts_V1': get_calc_by_gen_arts,
    'WebServiceMethodsDvse.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmd_V1': execute_calc_cmd,
    PARTS_WS + 'SearchGenArtList.SearchGenArtList_V2': search_gen_art_list,
    PARTS_WS + 'GetGenArtListSyn.Method.GetGenArtListSyn_V3': get_gen_art_list_syn,
    VEHICLES + 'GetVehiclesByVrm.GetVehiclesByVrm_V1': get_vehicles_by_vrm,
    VEHICLES + 'GetVrmQuota.GetVrmQuota_V1': get_vrm_quota,
    **{'WebServiceMethodsDvse.FastCalcCommander.%s_%s' % (name, version): commander(command)
       for name, command in CALC_COMMANDS.items() for version in ('V1', 'V2')},
}


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        if self.path.startswith('/Autocomplete?'):
            return self.send(200, json.dumps(autocomplete(parse_qs(self.path.partition('?')[2]))).encode('utf-8'), 'application/json')
        path = self.path.strip('/')
        if path != 'logo.png' and not (os.path.dirname(path) == 'eurotax' and os.path.isfile(os.path.join(HERE, path))):
            return self.send(404, b'', 'text/plain')
        with open(os.path.join(HERE, path), 'rb') as f:
            self.send(200, f.read(), 'image/png')

    def do_POST(self):
        method = METHODS.get(self.path.strip('/'))
        if method is None:
            return self.send(404, b'', 'text/plain')
        params = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or b'{}')
        outside = self.path.strip('/').startswith(('HaynesPro.', 'Matthies.'))
        try:
            if self.path.strip('/').startswith('Matthies.'):
                answer = method(params, self.headers.get('Host'), self.headers.get('SessionId'))
            else:
                answer = method(params, self.headers.get('Host'))
            answer = answer if outside else {'Result': answer}
        except Fault as fault:
            if outside:
                return self.send(400, str(fault).encode('utf-8'), 'text/plain')
            answer = {'Error': {'Code': fault.code, 'Message': str(fault)}}
        self.send(200, json.dumps(answer).encode('utf-8'), 'application/json')

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8181
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('serving on http://127.0.0.1:%d/' % server.server_port, flush=True)
    server.serve_forever()
