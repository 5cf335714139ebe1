// Local backend for the app: parse-server on PostgreSQL at http://127.0.0.1:1337/parse, seeded from
// seed/<refCode>.json (one AppXML row each, placeholder PNGs for every *.png they name), and the
// connectivity probe GET /generate_204 on 127.0.0.1:80. Started by start.sh.
process.chdir(__dirname);
const fs = require('fs');
const zlib = require('zlib');
const crypto = require('crypto');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const appId = 'sketchart', clientKey = 'sketchart-client', masterKey = 'sketchart-master';

/** A w x h PNG of one solid RGB colour. */
function png(w, h, rgb) {
    const chunk = (type, data) => {
        const b = Buffer.alloc(data.length + 12);
        b.writeUInt32BE(data.length);
        b.write(type, 4);
        data.copy(b, 8);
        b.writeUInt32BE(zlib.crc32(b.subarray(4, 8 + data.length)), 8 + data.length);
        return b;
    };
    const ihdr = Buffer.alloc(13);
    ihdr.writeUInt32BE(w);
    ihdr.writeUInt32BE(h, 4);
    ihdr.set([8, 2], 8);
    const row = Buffer.alloc(1 + 3 * w);
    for (let x = 0; x < w; x++) row.set(rgb, 1 + 3 * x);
    return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
        chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(h).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

/** Uploads the PNGs the seed names, then makes one AppXML row per seed file (kept when its tag is unchanged). */
async function seed(url) {
    const call = async (method, path, body, type = 'application/json') => {
        const res = await fetch(url + path, { method, body, headers: {
            'X-Parse-Application-Id': appId, 'X-Parse-Master-Key': masterKey, 'Content-Type': type } });
        const json = await res.json();
        if (!res.ok) throw new Error(`${method} ${path}: ${JSON.stringify(json)}`);
        return json;
    };
    const clp = { find: { '*': true }, get: { '*': true }, count: {}, create: {}, update: {}, delete: {},
        addField: {}, protectedFields: {} };
    if (!(await call('GET', '/schemas')).results.some(c => c.className === 'AppXML')) {
        await call('POST', '/schemas/AppXML', JSON.stringify({ className: 'AppXML', classLevelPermissions: clp,
            fields: { refCode: { type: 'Number' }, jsonChangeTag: { type: 'String' }, jsonFile: { type: 'File' } } }));
    } else {
        await call('PUT', '/schemas/AppXML', JSON.stringify({ classLevelPermissions: clp }));
    }
    const files = fs.readdirSync('seed').filter(f => f.endsWith('.json'));
    const texts = files.map(f => fs.readFileSync('seed/' + f, 'utf8'));
    const images = [...new Set(texts.join().match(/[\w-]+\.png/g))];
    for (const [i, name] of images.entries()) {
        // Hues a golden angle apart; portrait, landscape and banner images get their shape.
        const f = n => { const k = (n + 6 * (i * 0.618 % 1)) % 6; return 255 - 200 * Math.max(0, Math.min(k, 4 - k, 1)); };
        const [w, h] = /portrait/.test(name) ? [64, 96] : /landscape|banner/.test(name) ? [96, 64] : [64, 64];
        await call('POST', '/files/' + name, png(w, h, [f(5), f(3), f(1)]), 'image/png');
    }
    for (const [i, file] of files.entries()) {
        const refCode = Number(file.replace('.json', ''));
        const jsonChangeTag = crypto.createHash('md5').update(texts[i]).digest('hex').slice(0, 8);
        const where = encodeURIComponent(JSON.stringify({ refCode }));
        const row = (await call('GET', `/classes/AppXML?limit=1&where=${where}`)).results[0];
        const uploaded = await call('POST', '/files/' + file, texts[i]);
        if (row && row.jsonChangeTag === jsonChangeTag) continue;
        const body = JSON.stringify({ refCode, jsonChangeTag, jsonFile: { __type: 'File', name: uploaded.name } });
        await (row ? call('PUT', '/classes/AppXML/' + row.objectId, body) : call('POST', '/classes/AppXML', body));
    }
}

(async () => {
    const parseServer = new ParseServer({
        databaseURI: 'postgres://sketchart:sketchart@127.0.0.1:5432/sketchart',
        appId, clientKey, masterKey, maintenanceKey: 'sketchart-maintenance',
        serverURL: 'http://127.0.0.1:1337/parse',
        filesAdapter: new FSFilesAdapter(),
        preserveFileName: true,
        fileUpload: { enableForPublic: false, enableForAnonymousUser: false, enableForAuthenticatedUser: false },
    });
    await parseServer.start();
    const app = express();
    app.use('/parse', parseServer.app);
    const probe = express();
    probe.get('/generate_204', (req, res) => res.writeHead(204, { 'Content-Length': '0' }).end());
    await new Promise(ok => probe.listen(80, '127.0.0.1', ok));
    // Seeded on a temporary port, so clients on 1337 never see a half-seeded store.
    const tmp = await new Promise(ok => { const s = app.listen(0, '127.0.0.1', () => ok(s)); });
    await seed(`http://127.0.0.1:${tmp.address().port}/parse`);
    tmp.close();
    const server = app.listen(1337, '127.0.0.1', () => console.log('parse-server ready on http://127.0.0.1:1337/parse'));
    // Clients keep idle connections for minutes; closing them after node's default 5 s races their reuse.
    server.keepAliveTimeout = 600000;
})().catch(e => {
    console.error(e);
    process.exit(1);
});
