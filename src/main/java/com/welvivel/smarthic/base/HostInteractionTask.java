/*
 * Sends form-encoded POST requests to a host at a set URL on a shared thread pool and hands the
 * first line of each reply to a HostInteractionCallback. Callers first store the URL and, where
 * needed, the account, password or scene id through the setters, then call one of the five trigger
 * methods. Each trigger queues a fixed Runnable that reads those fields only when it runs on a
 * pool thread. The form pairs come from HttpPostDataPair, and I/O failures are caught inside the
 * Runnable, which then passes null to the request's callback.
 */
package com.welvivel.smarthic.base;

import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.smarthic.callback.HostInteractionCallback;
import com.welvivel.smarthic.http.HttpPostDataPair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * Implements sending account and password to smart home host
 */
public class HostInteractionTask {

    /**
     * the value to send to host
     */
    private String account, password, id, url;
    /**
     * Receives every reply on the pool thread that ran the request, not on the caller's thread,
     * with one callback method per request type.
     */
    private HostInteractionCallback hostInteractionCallback;

    /**
     * Constructor
     *
     * @param hostInteractionCallback callback
     */
    public HostInteractionTask(HostInteractionCallback hostInteractionCallback) {
        // Only the callback is set here; url and the other values stay null until their setters
        // are called.
        this.hostInteractionCallback = hostInteractionCallback;
    }

    /**
     * init a runnable to send user's account and password to host
     */
    Runnable login = new Runnable() {
        // Each run builds a new DefaultHttpClient, posts the account and password as UTF-8 form
        // fields to url, and passes only the first line of the reply body to onLoginCallback,
        // which receives null for an empty body. An IOException, such as a failed connection, also
        // passes null.
        @Override
        public void run() {
            HttpClient hc = new DefaultHttpClient();
            try {

                // configuration the send
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> params = HttpPostDataPair
                        .loginPostValuePair(account, password);
                httppost.setEntity(new UrlEncodedFormEntity(
                        params, HTTP.UTF_8));
                HttpResponse resp = hc.execute(httppost);

                // get the host's response
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(resp.getEntity().getContent()));
                String line = rd.readLine();
                hostInteractionCallback.onLoginCallback(line);

            } catch (UnsupportedOperationException e) {
                hostInteractionCallback.onLoginCallback(null);
            } catch (IOException e) {
                hostInteractionCallback.onLoginCallback(null);
            } finally {
                hc.getConnectionManager().shutdown();
            }
        }
    };

    /**
     * init a runnable to send set login relative state
     */
    Runnable setLogin = new Runnable() {
        // Same flow as login, but the pair list from setLoginPostValuePair takes no arguments, so
        // only url has to be set; the first reply line goes to onSetLoginCallback.
        @Override
        public void run() {
            HttpClient hc = new DefaultHttpClient();
            try {

                // configuration the send
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> params = HttpPostDataPair.setLoginPostValuePair();
                httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse resp = hc.execute(httppost);

                // get the host's response
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(resp.getEntity().getContent()));
                String line = rd.readLine();
                hostInteractionCallback.onSetLoginCallback(line);

            } catch (UnsupportedOperationException e) {
                hostInteractionCallback.onSetLoginCallback(null);
            } catch (IOException e) {
                hostInteractionCallback.onSetLoginCallback(null);
            } finally {
                hc.getConnectionManager().shutdown();
            }
        }
    };

    /**
     * init a runnable to get the device list from host
     */
    Runnable getDevList = new Runnable() {
        // Unlike the two login requests, this entity is built without a charset argument, so
        // UrlEncodedFormEntity's default encoding is used; the first reply line goes to
        // onGetDevListCallback.
        @Override
        public void run() {
            HttpClient hc = new DefaultHttpClient();
            try {

                // configuration the send
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> params = HttpPostDataPair
                        .getDevListPostValuePair();
                httppost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse resp = hc.execute(httppost);

                // get the host's response
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(resp.getEntity().getContent()));
                String line = rd.readLine();
                hostInteractionCallback.onGetDevListCallback(line);

            } catch (UnsupportedOperationException e) {
                hostInteractionCallback.onGetDevListCallback(null);
            } catch (IOException e) {
                hostInteractionCallback.onGetDevListCallback(null);
            } finally {
                hc.getConnectionManager().shutdown();
            }
        }
    };

    /**
     * init a runnable to get the scene list from host
     */
    Runnable getSceneList = new Runnable() {
        // Same as the device list request, with the pairs from getSceneListPostValuePair and the
        // first reply line passed to onGetSceneListCallback.
        @Override
        public void run() {
            HttpClient hc = new DefaultHttpClient();
            try {

                // configuration the send
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> params = HttpPostDataPair
                        .getSceneListPostValuePair();
                httppost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse resp = hc.execute(httppost);

                // get the host's response
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(resp.getEntity().getContent()));
                String line = rd.readLine();
                hostInteractionCallback.onGetSceneListCallback(line);

            } catch (UnsupportedOperationException e) {
                hostInteractionCallback.onGetSceneListCallback(null);
            } catch (IOException e) {
                hostInteractionCallback.onGetSceneListCallback(null);
            } finally {
                hc.getConnectionManager().shutdown();
            }
        }
    };

    /**
     * init a runnable to execute the exact scene
     */
    Runnable execScene = new Runnable() {
        // Sends the scene id stored by setId. The id is read when the task runs, not when
        // execScene is called, so changing it in between changes which scene is sent.
        @Override
        public void run() {
            HttpClient hc = new DefaultHttpClient();
            try {

                // configuration the send
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> params = HttpPostDataPair
                        .execScenePostValuePair(id);
                httppost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse resp = hc.execute(httppost);

                // host's response
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(resp.getEntity().getContent()));

                String line = rd.readLine();
                hostInteractionCallback.onExecSceneCallback(line);

            } catch (UnsupportedOperationException e) {
                hostInteractionCallback.onExecSceneCallback(null);
            } catch (IOException e) {
                hostInteractionCallback.onExecSceneCallback(null);
            } finally {
                hc.getConnectionManager().shutdown();
            }
        }
    };

    /**
     * Run the runnable, which will try to login host and give the returned response
     */
    public void login() {
        // Returns at once. The same Runnable instance is queued each time, so two quick calls send
        // two requests, each using the field values current when it starts.
        CommonThreadPool.getInstance().execute(login);
    }

    /**
     * Run the runnable, which will try to set login relative state
     */
    public void setLogin() {
        CommonThreadPool.getInstance().execute(setLogin);
    }

    /**
     * Run the runnable, which will try to get the device list of host
     */
    public void getDevList() {
        CommonThreadPool.getInstance().execute(getDevList);
    }

    /**
     * Run the runnable, which will try to get the scene list of host
     */
    public void getSceneList() {
        CommonThreadPool.getInstance().execute(getSceneList);
    }

    /**
     * Run the runnable, which will try to execute the exact scene
     */
    public void execScene() {
        // Only queues the work; the outcome arrives later through onExecSceneCallback.
        CommonThreadPool.getInstance().execute(execScene);
    }

    /**
     * Set the login account
     *
     * @param mAccount account
     */
    public void setAccount(String mAccount) {
        this.account = mAccount;
    }

    /**
     * Set the scene id
     *
     * @param mId scene id
     */
    public void setId(String mId) {
        this.id = mId;
    }

    /**
     * Set the login password
     *
     * @param mPassword password
     */
    public void setPassword(String mPassword) {
        this.password = mPassword;
    }

    /**
     * Set the host url
     *
     * @param mUrl host url
     */
    public void setUrl(String mUrl) {
        // All five requests post to this one url, so it must hold a valid absolute URL before any
        // trigger method is called.
        this.url = mUrl;
    }


}
