/*
 * Exposes methods to JavaScript running in a WebView and forwards each call to the one JsCallback
 * held in bridge. Most methods pass their string arguments straight through. The video and
 * certificate methods first pack their arguments into a HashMap under fixed keys, and
 * videoConnectEx builds that map by parsing a JSON text. Callback names arrive as plain strings,
 * so replying to the page is left to the JsCallback implementation. WebView runs these methods on
 * its own background thread, not the UI thread.
 */
package com.beldavia.app.cfmmckh.handle;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.wellebex.khylib.utils.BeanUtils;

import java.util.HashMap;
import java.util.Map;

public class JSHandle {

    /**
     * Every exposed method calls through this field, so it must hold a non-null JsCallback before
     * the page makes any call.
     */
    public JsCallback bridge;

    public JSHandle(JsCallback bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void initAPP() {
        bridge.initApp();
    }

    @JavascriptInterface
    public void qrCode(String callback) {
        bridge.qrCode2(callback);
    }


    @JavascriptInterface
    public void video(String status,String callback,String queueId) {
        // Packs the arguments under status, callback and queueId; startVideo also receives the
        // ten-key map from videoConnect and the parsed JSON from videoConnectEx.
        Map<String,String> map = new HashMap<>();
        map.put("status",status);
        map.put("callback",callback);
        map.put("queueId",queueId);
        bridge.startVideo(map);
    }

    @JavascriptInterface
    public void videoConnect(String status,String callback,String serverIp,String serverPort,String agentName,String hallbuinessNum,String appId,String timeStamp,String signStr,String priority) {
        Map<String,String> map = new HashMap<>();
        map.put("status",status);
        map.put("callback",callback);
        map.put("serverIp",serverIp);
        map.put("serverPort",serverPort);
        map.put("agentName",agentName);
        map.put("hallbuinessNum",hallbuinessNum);
        map.put("appId",appId);
        map.put("timeStamp",timeStamp);
        map.put("signStr",signStr);
        map.put("priority",priority);

        bridge.startVideo(map);
    }

    @JavascriptInterface
    public void videoConnectEx(String strSrc) {
        try {
            Gson gson = new Gson();
            // Gson is asked for a raw Map, so JSON numbers come back as Double and nested objects
            // as maps; the result is handed on unchecked as Map<String,String>.
            Map map = gson.fromJson(strSrc, Map.class);
            bridge.startVideo(map);
        }catch (Exception e){
            // Malformed JSON is logged here and startVideo is not called for that input.
            Log.e("api", "videoConnectEx: json转换异常",e );
        }

    }


    @JavascriptInterface
    public void takePic(String fileType, String w,String h, String picPath) {
        // Width and height arrive as text and go through Double so decimal input is accepted:
        // "640.7" becomes 640 because the cast truncates. Non-numeric text throws
        // NumberFormatException, which this method does not catch.
        bridge.takePicture(fileType, (int) Double.parseDouble(w), (int) Double.parseDouble(h), picPath);
    }


    @JavascriptInterface
    public void refresh() {
        bridge.refresh2();
    }

    @JavascriptInterface
    public void logout() {
        bridge.logout2();
    }

    @JavascriptInterface
    public void logoutRelease() {
        bridge.logoutRelease2();
    }


    @JavascriptInterface
    public void savePrivatePolicy(String url, String jsCallFunctionName) {
        bridge.savePrivatePolicy2(url,jsCallFunctionName);
    }


    @JavascriptInterface
    public void getPrivatePolicy(String url, String jsCallFunctionName) {
        bridge.getPrivatePolicy2(url,jsCallFunctionName);
    }

    @JavascriptInterface
    public void saveFile(String file, String path,String callback) {
        bridge.saveFile2(file, path, callback);
    }


    @JavascriptInterface
    public void skipIntent() {
        bridge.skipIntent2();
    }

    @JavascriptInterface
    public void updateApp(String version, String callback) {
        bridge.updateApp2(version, callback);
    }

    @JavascriptInterface
    public void getAppVersion(String callback) {
        bridge.getAppVersion2(callback);
    }

    @JavascriptInterface
    public void checkNet(String callback) {
        bridge.checkNet2(callback);
    }

    @JavascriptInterface
    public void exitAndCall(String url) {
        bridge.exitAndCall2(url);
    }

    @JavascriptInterface
    public void getAppSystemInfo(String arg1) {
        bridge.getAppSystemInfo2(arg1);
    }

    @JavascriptInterface
    public void clearCache() {
        bridge.clearCache2();
    }

    @JavascriptInterface
    public void queueHs(String status,String callback,String queue) {
        bridge.queueHs2(status,callback, queue);
    }

    @JavascriptInterface
    public void certCheck(String status,String callback,String sn) {
        // The four certificate methods all end in submitCertRequest and differ only in the keys
        // they add. certCheck adds sn, certSign adds sn, text and password, certSave adds sn and
        // cert, and certPassword adds password; status and callback are present in each.
        Map<String, String> map = new HashMap<String, String>();
        map.put("status",status);
        map.put("callback",callback);
        map.put("sn",sn);

        bridge.submitCertRequest( map);
    }



    @JavascriptInterface
    public void certGM(String strSrc) {
        Map<String, String> map = BeanUtils.getJson2Map(strSrc);
        bridge.certGM2(map);
    }

    @JavascriptInterface
    public void certSign(String status,String callback,String sn,String text,String password) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("status",status);
        map.put("callback",callback);
        map.put("sn",sn);
        map.put("text",text);
        map.put("password",password);

        bridge.submitCertRequest( map);
    }

    @JavascriptInterface
    public void certSave(String status,String callback,String sn,String cert) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("status",status);
        map.put("callback",callback);
        map.put("sn",sn);
        map.put("cert",cert);

        bridge.submitCertRequest( map);
    }

    @JavascriptInterface
    public void certPassword(String status,String callback,String password) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("status",status);
        map.put("callback",callback);
        map.put("password",password);
        bridge.submitCertRequest( map);
    }


    /**
     * Implemented by the host to carry out page requests; the pairing with exposed methods comes
     * from the forwarding calls above, not from names (qrCode calls qrCode2, certCheck calls
     * submitCertRequest).
     */
    public interface JsCallback {

        void initApp();

        void savePrivatePolicy2(String url,String jsCallFunctionName);

        void getPrivatePolicy2(String url,String jsCallFunctionName);

        void qrCode2(String callback);

        void getAppVersion2(String arg);

        void startVideo(Map<String, String> params);

        void takePicture(String fileType, int w, int h, String picPath);


        void refresh2();

        void updateApp2(String url, String callback);

        void logout2();
        void logoutRelease2();

        void checkNet2(String arg);

        void saveFile2(String file, String path, String callback);

        void queueHs2(String status, String callback, String queue);

        void getAppSystemInfo2(String arg1);

        void exitAndCall2(String url);

        void certGM2(Map<String, String> map);

        void submitCertRequest(Map<String, String> map);

        void skipIntent2();

        void clearCache2();

    }


}
