/*
 * Talks to a cloud server to check a device's activation, register the device or log in, each as a
 * form-encoded POST to the same url on a shared thread pool. The label is fixed at construction;
 * url, spec id, activation code, account and password are set through setters before the matching
 * trigger, and each Runnable reads them only when it runs. The first line of each reply goes to
 * the VerificationCallback on the pool thread, and I/O failures are caught without any callback.
 * Several setters and triggers are package-private, so only code in this package can set up an
 * activation check or a registration.
 */
package com.welvivel.smarthic.base;

import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.smarthic.callback.VerificationCallback;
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
 * Implementation class which interact with cloud server to verify the smart device
 */
public class VerificationTask {

    /**
     * values sent to the cloud server
     */
    private String url, account, password, specId, activationCode;
    private String label;
    /**
     * Shared by all three requests; each reply calls a different method on it from a pool thread.
     */
    private VerificationCallback verificationCallback;

    /**
     * Constructor
     *
     * @param verificationCallback call back
     * @param label                smart device label
     */
    VerificationTask(VerificationCallback verificationCallback, String label) {
        // Package-private, so instances are only made inside this package; label is sent with both
        // the activation check and the registration.
        this.verificationCallback = verificationCallback;
        this.label = label;
    }

    /**
     * init a runnable to check if the smart device 's validation state is true in the cloud server
     */
    private final Runnable chkActivation = new Runnable() {
        // Posts the pairs from genChkPostValuePair(specId, label) without a charset argument and
        // passes the first reply line, or null for an empty body, to onChkActivationCallback.
        @Override
        public void run() {
            try {
                HttpClient hc = new DefaultHttpClient();

                // configuration the send
                HttpPost httPost = new HttpPost(url);
                List<NameValuePair> params = HttpPostDataPair
                        .genChkPostValuePair(specId, label);
                httPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse resp = hc.execute(httPost);

                // get the response of cloud server
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(resp.getEntity().getContent()));
                String line = rd.readLine();
                verificationCallback.onChkActivationCallback(line);

            } catch (UnsupportedOperationException e) {
            } catch (IOException e) {
            }
        }
    };

    /**
     * init a runnable to register the smart device in cloud server
     */
    private final Runnable regDevice = new Runnable() {
        // Sends specId, activationCode and label through genRegPostValuePair, so all three must be
        // set first; the first reply line goes to onRegDeviceCallback.
        @Override
        public void run() {
            try {
                HttpClient hc = new DefaultHttpClient();

                // configuration the send
                HttpPost httpPost = new HttpPost(url);
                List<NameValuePair> params = HttpPostDataPair
                        .genRegPostValuePair(specId, activationCode, label);
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = hc.execute(httpPost);

                //get response from cloud server
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                String line = rd.readLine();
                verificationCallback.onRegDeviceCallback(line);

            } catch (IOException e) {
            }
        }
    };

    /**
     * init a runnable to log in to the cloud server with account and password
     */
    private final Runnable slogin = new Runnable() {
        // Uses account and password, encoded as UTF-8 unlike the other two requests, and passes
        // the first reply line to onSLoginCallback.
        @Override
        public void run() {
            try {
                HttpClient client = new DefaultHttpClient();

                // configuration the send
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> params = HttpPostDataPair
                        .sloginPostValuePair(account, password);
                httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse resp = client.execute(httppost);

                // get response from cloud server
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(resp.getEntity().getContent()));
                String line = rd.readLine();
                verificationCallback.onSLoginCallback(line);

            } catch (UnsupportedOperationException e) {
            } catch (IOException e) {
            }
        }
    };

    /**
     * Run the runnable to check if this smart device is a valid smart hic
     */
    void checkActivation() {
        // Returns at once; calling again before the first run finishes queues a second request
        // that reads the field values current at its own start.
        CommonThreadPool.getInstance().execute(chkActivation);
    }

    /**
     * Run the runnable to register this smart device in the cloud server
     */
    void regDevice() {
        CommonThreadPool.getInstance().execute(regDevice);
    }

    /**
     * Run the runnable to log in to the cloud server
     */
    public void slogin() {
        CommonThreadPool.getInstance().execute(slogin);
    }

    /**
     * Get cloud server url
     *
     * @return cloud server's url
     */
    public String getUrl() {
        // Returns the last value given to setUrl, or null before that; all three requests post to
        // this url.
        return url;
    }

    /**
     * Set cloud server url
     *
     * @param mUrl cloud url
     *             @see #getUrl()
     */
    void setUrl(String mUrl) {
        this.url = mUrl;
    }

    /**
     * Set the account info for the verify
     *
     * @param account account info
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Set the activation code info for the verify
     *
     * @param activationCode activation code info
     */
    void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    /**
     * Set the password info for the verify
     *
     * @param password password info
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Set the smart device id for the verify
     *
     * @param id smart device id
     */
    void setSpecificId(String id) {
        // The activation check and the registration both send this id, so it must be set before
        // either trigger is called.
        this.specId = id;
    }
}
