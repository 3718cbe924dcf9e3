/*
 * Static helpers that store privacy-policy state in an encrypted preference store, send JSON and
 * GET requests whose results come back through HttpCallback, show a policy dialog, scan QR codes
 * and ask the shared KhyHandle to reload. The two request helpers can try GmManager first. They
 * fall through to an OkHttp client built with FicoasTrustManager and FicaosHostnameVerifier only
 * when GmManager reports a responseCode of -1. GmManager results are delivered on the caller's
 * thread before the method returns. OkHttp results arrive later on an OkHttp worker thread, so
 * HttpCallback implementations must expect both.
 */
package com.beldavia.app.cfmmckh.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellebex.khylib.gm.GmManager;
import com.wellebex.khylib.handle.KhyHandle;
import com.wellebex.khylib.manager.PhotoManager;
import com.wellebex.khylib.ssl.FicaosHostnameVerifier;
import com.wellebex.khylib.ssl.FicoasTrustManager;
import com.wellebex.khylib.utils.BeanUtils;
import com.wellebex.khylib.utils.SecuritySharedPreference;
import com.wellebex.khylib.utils.StringUitl;
import com.wellebex.khylib.view.NormalDialog;

import java.io.IOException;
import java.net.Proxy;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ManagerUtil {


    /**
     * 保存已经阅读了隐私政策 状态
     *
     * @param context
     */
    public static void savePrivatePolicy(Context context, String isGm) {
        // Stores "1" under the fixed key prefix plus isGm, so each isGm value has its own read
        // flag. getPrivatePolicy must build the same key to see it.
        SecuritySharedPreference preferences = new SecuritySharedPreference(context,
                "cfmmckhy", "com.beldavia.kh",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("secret_20241001_" + isGm, "1");
        editor.commit();
    }

    /**
     * 获取 已阅 已读隐私政策
     */
    public static String getPrivatePolicy(Context context, String isGm) {
        // Returns "1" once savePrivatePolicy ran with the same isGm, and the default "-1" when
        // nothing was saved; for example, isGm "1" reads the prefix followed by "1".
        SecuritySharedPreference pre = new SecuritySharedPreference(context, "cfmmckhy",
                "com.beldavia.kh",
                Context.MODE_PRIVATE);

        return pre.getString("secret_20241001_" + isGm, "-1");
    }

    /**
     * 保存 隐私政策 内容
     */
    public static void savePrivatePolicyInfo(Context context, String isGm, String info) {
        // Appending "_info" keeps the policy text for an isGm value under a separate key from its
        // read flag, so saving one never overwrites the other.
        SecuritySharedPreference preferences = new SecuritySharedPreference(context,
                "cfmmckhy", "com.beldavia.kh",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("secret_20241001_" + isGm + "_info", info);
        editor.commit();
    }

    /**
     * 获取 隐私政策 内容
     */
    public static String getPrivatePolicyInfo(Context context, String isGm) {
        SecuritySharedPreference pre = new SecuritySharedPreference(context, "cfmmckhy",
                "com.beldavia.kh",
                Context.MODE_PRIVATE);
        // Uses the same prefix as the other policy keys; an empty string comes back when no text
        // was saved for this isGm.
        String version = "secret_20241001_";
        return pre.getString(version + isGm + "_info", "");
    }


    /**
     * 获取期货公司的CFMMC 对接地址
     *
     * @param futureUrl    期货公司地址
     * @param brokerId     期货公司ID
     * @param ipAddress    客户端IP地址
     * @param httpCallback http回调
     */
    public static void getBeldaviaUrl(String futureUrl, String brokerId, String ipAddress, HttpCallback httpCallback) {
        // A blank address is reported through the callback at once and no request is made.
        if (StringUitl.isBlank(futureUrl)) {
            httpCallback.fail("地址为空！ ");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Surrounding whitespace is trimmed before "/brokerConfig" is appended, so " base " posts
        // to "base/brokerConfig".
        String url = futureUrl.trim() + "/brokerConfig";
        // Plain client with default TLS handling and no proxy or trust overrides, unlike the other
        // two request helpers.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(20, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间

                .build();
        params.put("brokerId", brokerId);
        params.put("ipAddress", ipAddress);
        // The body is a JSON object with exactly two fields, brokerId and ipAddress.
        String paramsGson = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsGson);

        //创建一个Request
        final Request request = new Request.Builder().
                post(body).url(url).build();
        //回调
        Call call = client.newCall(request);
        // enqueue returns immediately, and the callback runs later on an OkHttp thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpCallback.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int responseCode = response.code();
                Log.e("tag", "responseCode = " + responseCode);
                // Only status 200 counts as success; any other code, for example 404, is reported
                // as "HTTP 404". On success the body is parsed by Gson into an untyped Map, so
                // JSON numbers arrive as Double.
                if (responseCode == 200) {
                    String result = response.body().string();

                    Gson gson = new Gson();
                    Map<String, Object> data = gson.fromJson(result, Map.class);
                    httpCallback.success(data);
                } else {
                    response.close();
                    httpCallback.fail("HTTP " + responseCode);
                }
            }
        });
    }

    /**
     * 发起请求到 第三方或者CFMMC 的请求
     *
     * @param context      上下文
     * @param url          请求地址
     * @param params       请求参数
     * @param httpCallback 回调
     */
    public static void sendBeldaviaFunction(Context context, String url, Map<String, Object> params
            , HttpCallback httpCallback) {
        // A blank URL fails through the callback at once, with no GmManager or network call.
        if (StringUitl.isBlank(url)) {
            httpCallback.fail("地址为空！ ");
            return;
        }
        // The flag is read from params itself, so the "isGm" entry is also serialized into the
        // request body below.
        boolean isGm = BeanUtils.getMapBooleanValue("isGm", params);

        String json = new Gson().toJson(params);
        if (isGm) {//支持国密
            Log.e("TAG", "开始调用国密 ");
            // GmManager is called synchronously and returns a result map. A responseCode of -1
            // means fall back to the OkHttp path below; any other value ends the method here.
            Map<String, Object> responseMap = GmManager.sendHttpPost(context, url, json);
            if (BeanUtils.getMapIntValue("responseCode", responseMap) != -1) {//国密接口地址
                // Success needs both errorNo 0 and responseCode 200. The "data" string is then
                // parsed as a JSON object, for example "{\"a\":1}" becomes a map with a = 1.0.
                if (BeanUtils.getMapIntValue("errorNo", responseMap) == 0 &&
                        BeanUtils.getMapIntValue("responseCode", responseMap) == 200) {//成功
                    String data = BeanUtils.getMapStringValue("data", responseMap);
                    httpCallback.success(new Gson().fromJson(data, Map.class));
                    return;
                } else {//失败
                    // The failure text contains the whole result map, which lets the caller see
                    // errorNo and responseCode together.
                    httpCallback.fail("访问失败：" + (responseMap == null ? "" : responseMap.toString()));
                    return;
                }
            } else {
                Log.e("TAG", "国密通道异常，转化为商密接口 ");
            }
        }
        Log.e("TAG", "调用商密接口 ");


        //我自己的证书管理器，这里就不用默认的了
        FicoasTrustManager trustManager = new FicoasTrustManager();
        //获取sslcontext对象
        SSLContext sslContext = null;
        SSLSocketFactory sslSocketFactory = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            httpCallback.fail("读取SSL证书异常");
        }
        //创建OkHttpClient对象
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(20, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .proxy(Proxy.NO_PROXY)
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(new FicaosHostnameVerifier())
                .build();


        // The same JSON built from params is posted here as on the GmManager path.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        //打印log
        Log.e("tag", "url = " + url + "   params=" + json);
        //创建一个Request
        final Request request = new Request.Builder().
                post(body).url(url).build();
        //回调
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String message = e.getMessage();
                // A failure message containing "not verified" also shows a long toast. This callback
                // runs on an OkHttp worker thread, so the toast is posted to the main looper.
                if (message.contains("not verified")) {
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "证书认证失败", Toast.LENGTH_LONG).show());
                }
                httpCallback.fail(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int responseCode = response.code();
                Log.e("tag", "responseCode = " + responseCode);
                // Same status handling as getBeldaviaUrl: only 200 is parsed into a Map, and other
                // codes become "HTTP <code>".
                if (responseCode == 200) {
                    String result = response.body().string();

                    Gson gson = new Gson();
                    Map<String, Object> data = gson.fromJson(result, Map.class);
                    httpCallback.success(data);
                } else {
                    response.close();
                    httpCallback.fail("HTTP " + responseCode);
                }
            }
        });
    }

    //二维码识别
    public static int qrCode(Activity activity) {
        // Delegates to PhotoManager, and the returned int is whatever PhotoManager.qrCode reports.
        PhotoManager photoManager = PhotoManager.initInstance(activity);
        return photoManager.qrCode();
    }

    /**
     * 发起GET请求，isGm为true时优先走国密通道，国密通道异常时转为商密接口
     *
     * @param context      上下文
     * @param httpCallback 回调
     */
    public static void sendGetHttp(Context context, String url, boolean isGm, HttpCallback httpCallback) {
        // Unlike the POST helper, a blank URL returns silently and the callback is never invoked.
        if (StringUitl.isBlank(url)) {
            return;
        } else {
            if (isGm) {//支持国密
                // On GmManager success the raw "data" string is not parsed. It is wrapped under
                // the key "response", the same shape the OkHttp branch below produces.
                Map<String, Object> responseMap = GmManager.sendHttpGet(context, url);
                if (BeanUtils.getMapIntValue("responseCode", responseMap) != -1) {//国密接口地址
                    if (BeanUtils.getMapIntValue("errorNo", responseMap) == 0 &&
                            BeanUtils.getMapIntValue("responseCode", responseMap) == 200) {//成功
                        String data = BeanUtils.getMapStringValue("data", responseMap);
                        Map<String, Object> map = new HashMap<>();
                        map.put("response", data);
                        httpCallback.success(map);
                        return;
                    } else {//失败
                        // Any GmManager result other than -1, errorNo 0 and 200, for example
                        // errorNo 0 with responseCode 500, ends here as a failure carrying the map
                        // text.
                        httpCallback.fail("访问失败：" + (responseMap == null ? "" : responseMap.toString()));
                        return;
                    }
                } else {
                    Log.e("TAG", "国密通道异常，转化为商密接口 ");
                }
            }
        }

        //我自己的证书管理器，这里就不用默认的了
        FicoasTrustManager trustManager = new FicoasTrustManager();
        //获取sslcontext对象
        SSLContext sslContext = null;
        SSLSocketFactory sslSocketFactory = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            httpCallback.fail("读取SSL证书异常");
        }
        //创建OkHttpClient对象
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(20, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间

                .proxy(Proxy.NO_PROXY)
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(new FicaosHostnameVerifier())
                .build();

        // Plain GET that sends a fixed "Content-type" header of "txt/html".
        Request request = new Request.Builder()
                .url(url)
                .get()
                .header("Content-type", "txt/html")
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpCallback.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked here, so a 404 or 500 response body also reaches
                // success under "response".
                String result = response.body().string();
                Map<String, Object> map = new HashMap<>();
                map.put("response", result);
                httpCallback.success(map);
            }
        });
    }

    //弹出框
    public static void showHtml(Context context, String body, String title, int type
            , ShowDialogCallback callback) {
        // The type is passed to the builder and also chooses the buttons. Type 3 gives a single
        // close button that reports 3. Any other type gives an agree button reporting 1 and an
        // exit button reporting 0.
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle(title);
        builder.setMsg(body);
        builder.setType(type);
        if (type == 3) {
            builder.setOk("关  闭");
            builder.setOkListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.callback(3);
                }
            });
        } else {
            builder.setOk("同意并继续");
            builder.setCancel("退出");
            builder.setOkListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.callback(1);
                }
            });
            builder.setCancelListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.callback(0);
                }
            });
        }
        builder.create().show();
    }

    /**
     * 刷新页面
     */
    public static void reloadPage() {
        // KhyHandle.getKhyHandle may return null, for example before a handle exists; then nothing
        // is sent. Otherwise the empty message -103 is posted to it.
        KhyHandle handle = KhyHandle.getKhyHandle();
        if (handle != null) {
            handle.sendEmptyMessage(-103);

        }
    }
}
