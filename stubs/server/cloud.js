// Cloud functions that the app calls to notify a user or the admin. The push itself goes to the
// push adapter of index.js, which records it.
const adminUsername = process.env.ADMIN_USERNAME || '09000000000';

// Installations of this app have no device token: naming deviceToken here keeps parse-server from
// adding "deviceToken exists" to the query.
function push(where, message) {
  return Parse.Push.send(
    { where: { ...where, deviceToken: { $ne: '' } }, data: { alert: message } },
    { useMasterKey: true });
}

Parse.Cloud.define('sendChatPush', async req => {
  await push({ device_id: req.params.device_id, chat_notific: true }, req.params.message);
  return 'sent';
});

Parse.Cloud.define('sendOrderPush', async req => {
  await push({ device_id: req.params.device_id }, req.params.message);
  return 'sent';
});

Parse.Cloud.define('sendAdminPush', async req => {
  await push({ device_id: adminUsername }, req.params.message);
  return 'sent';
});
