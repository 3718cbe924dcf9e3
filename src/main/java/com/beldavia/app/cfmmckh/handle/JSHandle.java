package com.beldavia.app.cfmmckh.handle;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.wellebex.khylib.utils.BeanUtils;

import java.util.HashMap;
import java.util.Map;

public class JSHandle {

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
    public void video(String status,String requestFile,String respFile) {
        Map<String,String> map = new HashMap<>();
        map.put("status",status);
        map.put("callback",requestFile);
        map.put("queueId",respFile);
        bridge.startVideo(map);
    }

    @JavascriptInterface
    public void videoConnect(String status,String requestFile,String serverIp,String serverPort,String serverPort2,String serverPort3,String serverPort4,String serverPort5,String serverPort6,String serverPort7) {
        Map<String,String> map = new HashMap<>();
        map.put("status",status);
        map.put("callback",requestFile);
        map.put("serverIp",serverIp);
        map.put("serverPort",serverPort);
        map.put("agentName",serverPort2);
        map.put("hallbuinessNum",serverPort3);
        map.put("appId",serverPort4);
        map.put("timeStamp",serverPort5);
        map.put("signStr",serverPort6);
        map.put("priority",serverPort7);

        bridge.startVideo(map);
    }

    @JavascriptInterface
    public void videoConnectEx(String strSrc) {
        try {
            Gson gson = new Gson();
            Map map = gson.fromJson(strSrc, Map.class);
            bridge.startVideo(map);
        }catch (Exception e){
            Log.e("api", "videoConnectEx: json转换异常",e );
        }

    }


    @JavascriptInterface
    public void takePic(String fileType, String w,String h, String picPath) {
        Double d=Double.parseDouble(w);
        Double f=Double.parseDouble(h);
        int w1=d.intValue();
        int h1=f.intValue();
        bridge.takePicture(fileType,w1,h1,picPath);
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
    public void saveFile(String file, String path,String requestFile) {
        bridge.saveFile2(file, path, requestFile);
    }


    @JavascriptInterface
    public void skipIntent() {
        bridge.skipIntent2();
    }

    @JavascriptInterface
    public void updateApp(String version, String requestFile) {
        bridge.updateApp2(version, requestFile);
    }

    @JavascriptInterface
    public void getAppVersion(String requestFile) {
        bridge.getAppVersion2(requestFile);
    }

    @JavascriptInterface
    public void checkNet(String requestFile) {
        bridge.checkNet2(requestFile);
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
    public void queueHs(String status,String requestFile,String respFile) {
        bridge.queueHs2(status,requestFile, respFile);
    }

    @JavascriptInterface
    public void certCheck(String status,String requestFile,String respFile) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("status",status);
        map.put("callback",requestFile);
        map.put("sn",respFile);

        bridge.submitCertRequest( map);
    }



    @JavascriptInterface
    public void certGM(String strSrc) {
        Map<String, String> map = BeanUtils.getJson2Map(strSrc);
        bridge.certGM2(map);
    }

    @JavascriptInterface
    public void certSign(String status,String requestFile,String respFile,String text,String cipherId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("status",status);
        map.put("callback",requestFile);
        map.put("sn",respFile);
        map.put("text",text);
        map.put("password",cipherId);

        bridge.submitCertRequest( map);
    }

    @JavascriptInterface
    public void certSave(String status,String requestFile,String respFile,String text) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("status",status);
        map.put("callback",requestFile);
        map.put("sn",respFile);
        map.put("cert",text);

        bridge.submitCertRequest( map);
    }

    @JavascriptInterface
    public void certPassword(String status,String requestFile,String respFile) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("status",status);
        map.put("callback",requestFile);
        map.put("password",respFile);
        bridge.submitCertRequest( map);
    }


    public interface JsCallback {

        void initApp();

        void savePrivatePolicy2(String url,String jsCallFunctionName);

        void getPrivatePolicy2(String url,String jsCallFunctionName);

        void qrCode2(String callback);

        void getAppVersion2(String arg);

        void startVideo(Map<String, String> appId);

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
