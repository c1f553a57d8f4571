/*
 * Builds the form-field lists sent as the body of HTTP POST requests. Most methods start the list
 * with an "rs" pair that names the remote call. They then add the call's arguments as "rsargs[n]"
 * pairs, numbered in the order of the method's parameters. The last builder instead sends four
 * plainly named fields. Nothing is shared between calls: each one allocates and returns a new
 * mutable ArrayList, which the caller owns and can hand to a form entity.
 */
package com.welvivel.smarthic.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostDataPair {

    /**
     * Builds a "checkFlag" call with username as rsargs[0] and machine as rsargs[1]. Neither
     * argument is checked here, so empty or null values go into the list as given.
     */
    public static List<NameValuePair> genChkPostValuePair(String username, String machine) {
        List<NameValuePair> postDatas = new ArrayList<NameValuePair>(2);
        BasicNameValuePair valuePair1 = new BasicNameValuePair("rs", "checkFlag");
        BasicNameValuePair valuePair2 = new BasicNameValuePair("rsargs[0]", username);
        BasicNameValuePair valuePair3 = new BasicNameValuePair("rsargs[1]", machine);
        postDatas.add(valuePair1);
        postDatas.add(valuePair2);
        postDatas.add(valuePair3);
        return postDatas;
    }

    /**
     * Builds a "regMachine" call with hicId, trustId and machinename as rsargs[0], rsargs[1] and
     * rsargs[2]. The index in each key follows the parameter order, so callers must pass the
     * arguments in exactly that order.
     */
    public static List<NameValuePair> genRegPostValuePair(String hicId, String trustId, String machinename) {
        List<NameValuePair> postDatas = new ArrayList<NameValuePair>(2);
        BasicNameValuePair valuePair1 = new BasicNameValuePair("rs", "regMachine");
        BasicNameValuePair valuePair2 = new BasicNameValuePair("rsargs[0]", hicId);
        BasicNameValuePair valuePair3 = new BasicNameValuePair("rsargs[1]", trustId);
        BasicNameValuePair valuePair4 = new BasicNameValuePair("rsargs[2]", machinename);
        postDatas.add(valuePair1);
        postDatas.add(valuePair2);
        postDatas.add(valuePair3);
        postDatas.add(valuePair4);
        return postDatas;
    }

    /**
     * Builds a "login" call with username as rsargs[0] and password as rsargs[1]. The password
     * goes into the pair exactly as passed, so any encoding must happen before this call.
     */
    public static List<NameValuePair> loginPostValuePair(String username, String password) {
        List<NameValuePair> postDatas = new ArrayList<NameValuePair>(2);
        BasicNameValuePair valuePair1 = new BasicNameValuePair("rs", "login");
        BasicNameValuePair valuePair2 = new BasicNameValuePair("rsargs[0]", username);
        BasicNameValuePair valuePair3 = new BasicNameValuePair("rsargs[1]", password);
        postDatas.add(valuePair1);
        postDatas.add(valuePair2);
        postDatas.add(valuePair3);
        return postDatas;
    }

    /**
     * Builds a "getdturl" call with no arguments, so the list holds only the single "rs" pair.
     */
    public static List<NameValuePair> setLoginPostValuePair() {
        List<NameValuePair> postDatas = new ArrayList<NameValuePair>(1);
        BasicNameValuePair valuePair1 = new BasicNameValuePair("rs", "getdturl");
        postDatas.add(valuePair1);
        return postDatas;
    }

    /**
     * Builds a "getUserDev" call with username as rsargs[0] and mac as rsargs[1].
     */
    public static List<NameValuePair> sloginPostValuePair(String username, String mac) {
        List<NameValuePair> postDatas = new ArrayList<NameValuePair>(2);
        BasicNameValuePair valuePair1 = new BasicNameValuePair("rs", "getUserDev");
        BasicNameValuePair valuePair2 = new BasicNameValuePair("rsargs[0]", username);
        BasicNameValuePair valuePair3 = new BasicNameValuePair("rsargs[1]", mac);
        postDatas.add(valuePair1);
        postDatas.add(valuePair2);
        postDatas.add(valuePair3);
        return postDatas;
    }

    public static List<NameValuePair> getDevListPostValuePair() {
        List<NameValuePair> postDatas = new ArrayList<NameValuePair>(1);
        BasicNameValuePair valuePair1 = new BasicNameValuePair("rs", "getDevList");
        postDatas.add(valuePair1);
        return postDatas;
    }

    /**
     * The scene list is requested with the remote call name "getModeList", not a name containing
     * "scene".
     */
    public static List<NameValuePair> getSceneListPostValuePair() {
        List<NameValuePair> postDatas = new ArrayList<NameValuePair>(1);
        BasicNameValuePair valuePair1 = new BasicNameValuePair("rs", "getModeList");
        postDatas.add(valuePair1);
        return postDatas;
    }

    /**
     * Builds an "execGroup" call whose only argument, rsargs[0], is the mgroup value identifying
     * what to run.
     */
    public static List<NameValuePair> execScenePostValuePair(String mgroup) {
        List<NameValuePair> postDatas = new ArrayList<NameValuePair>(2);
        BasicNameValuePair valuePair1 = new BasicNameValuePair("rs", "execGroup");
        BasicNameValuePair valuePair2 = new BasicNameValuePair("rsargs[0]", mgroup);
        postDatas.add(valuePair1);
        postDatas.add(valuePair2);
        return postDatas;
    }

    /**
     * Does not use the rs/rsargs scheme; it sends four named fields. The time argument is sent
     * under the key "userid" and random under "isssl", so what the server receives depends on the
     * position of each argument, not on its parameter name.
     */
    public static List<NameValuePair> genReqDomainPostValuePair(String mac, String hicId, String time, String random) {
        List<NameValuePair> postDatas = new ArrayList<NameValuePair>(4);
        BasicNameValuePair valuePair1 = new BasicNameValuePair("mac", mac);
        BasicNameValuePair valuePair2 = new BasicNameValuePair("hicid", hicId);
        BasicNameValuePair valuePair3 = new BasicNameValuePair("userid", time);
        BasicNameValuePair valuePair4 = new BasicNameValuePair("isssl", random);
        postDatas.add(valuePair1);
        postDatas.add(valuePair2);
        postDatas.add(valuePair3);
        postDatas.add(valuePair4);
        return postDatas;
    }
}
