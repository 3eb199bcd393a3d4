// The app's backend on this machine: parse-server on PostgreSQL at http://127.0.0.1:1337/parse/,
// with the LiveQuery server for class Message on the same port, and two stand-ins for services
// that can't be had here:
// - push delivery: pushes are recorded (console and data/pushes.log, one JSON line each), not sent;
// - the SMS gateway: POST /sms.php records the code (console and data/sms.log) and answers 200 OK.
const express = require('express');
const fs = require('fs');
const http = require('http');
const path = require('path');
const { ParseServer } = require('parse-server');

const port = Number(process.env.PORT || 1337);
const serverURL = `http://127.0.0.1:${port}/parse`;
const dataDir = path.join(__dirname, 'data');
fs.mkdirSync(dataDir, { recursive: true });

function record(file, entry) {
  const line = JSON.stringify({ at: new Date().toISOString(), ...entry });
  console.log(`${file}: ${line}`);
  fs.appendFileSync(path.join(dataDir, file), line + '\n');
}

const pushAdapter = {
  getValidPushTypes() {
    return ['android', 'ios'];
  },
  async send(body, installations) {
    record('pushes.log', { data: body.data, device_ids: installations.map(i => i.device_id) });
    return installations.map(i => ({
      device: { deviceType: i.deviceType, deviceToken: i.deviceToken },
      transmitted: true,
    }));
  },
};

async function main() {
  const api = new ParseServer({
    databaseURI: process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:5432/rashtservice',
    appId: process.env.PARSE_APP_ID || 'rashtservice',
    clientKey: process.env.PARSE_CLIENT_KEY || 'rashtservice-client',
    masterKey: process.env.PARSE_MASTER_KEY || 'rashtservice-master',
    serverURL,
    cloud: path.join(__dirname, 'cloud.js'),
    allowClientClassCreation: true,
    enforcePrivateUsers: false,
    liveQuery: { classNames: ['Message'] },
    push: { adapter: pushAdapter },
  });
  await api.start();

  const app = express();
  app.use('/parse', api.app);
  app.post('/sms.php', express.urlencoded({ extended: false }), express.json(), (req, res) => {
    const sms = { to_number: req.body.to_number, verification_code: req.body.verification_code };
    record('sms.log', sms);
    res.json(sms);
  });

  const httpServer = http.createServer(app);
  httpServer.listen(port, '127.0.0.1', () => console.log(`backend ready at ${serverURL}/`));
  api.server = httpServer;
  api.liveQueryServer = await ParseServer.createLiveQueryServer(httpServer);
  process.on('SIGTERM', async () => {
    await api.handleShutdown();
    process.exit(0);
  });
}

main().catch(e => {
  console.error(e);
  process.exit(1);
});
