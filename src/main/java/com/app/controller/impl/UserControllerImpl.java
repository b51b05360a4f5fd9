/*
 * Implements the user-side client API as a single shared instance. Each public method builds a URL
 * with RuntimeData.getURL, adds query or form pairs, and hands them with the server header to
 * HTTPCaller, which decodes the reply into the named protocol class and passes it to the
 * RequestDataCallback. A few calls also keep local state: saveLoginUser and setCurrentLocalUser
 * write the signed-in user into RuntimeData and DaoManager, and greetSet caches the uids greeted
 * today, which loadGreetsToday must fill before greet or batchGreet can record into it. Paged
 * lists take the previously received page object and work out the next page number from it.
 * Several methods return without sending a request, and without calling back, when required input
 * is empty or the last page has been reached.
 */
package com.app.controller.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.model.bean.ReportUserB;
import com.app.model.bean.SearchB;
import com.app.model.bean.SendMessageB;
import com.app.model.dao.DaoManager;
import com.app.model.dao.bean.GreetB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.HttpProgress;
import com.app.model.net.HttpResponseHandler;
import com.app.model.protocol.AbilitiesB;
import com.app.model.protocol.AblumUploadResultP;
import com.app.model.protocol.AlbumsP;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.BlackedUsersP;
import com.app.model.protocol.BottleGetterP;
import com.app.model.protocol.BottleP;
import com.app.model.protocol.CallRandomUserP;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftChartP;
import com.app.model.protocol.GiftNormalP;
import com.app.model.protocol.GiftP;
import com.app.model.protocol.GiftSendP;
import com.app.model.protocol.GiftUnpackP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.HonestP;
import com.app.model.protocol.MatchQuestionsP;
import com.app.model.protocol.MessageP;
import com.app.model.protocol.MessageUsersP;
import com.app.model.protocol.MsgAbiliiesP;
import com.app.model.protocol.PaymentUp;
import com.app.model.protocol.PaymentWX;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.PhoneChargeP;
import com.app.model.protocol.ProductOrdersP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.RadarP;
import com.app.model.protocol.ReceiverGiftP;
import com.app.model.protocol.RingMessageP;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserMobileIdcardP;
import com.app.model.protocol.UserShortP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.VisitorsP;
import com.app.model.protocol.VoipBeanP;
import com.app.model.protocol.VoipCallerP;
import com.app.model.protocol.YfQuestionP;
import com.app.model.protocol.Yf_InvateQuetionP;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.SyncChatMsgP;
import com.app.model.protocol.bean.VoipCallerItemB;
import com.app.util.MLog;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户接口
 */
public class UserControllerImpl implements IUserController
{
    /**
     * The one instance, created on the first getInstance call and kept for the life of the
     * process, so greetSet, page and gson below live as long as the app does.
     */
    private static UserControllerImpl _instance = null;

    /**
     * The constructor is private, so this is the only way to get an instance; the first call
     * builds it and later calls return the same object.
     */
    static public UserControllerImpl getInstance()
    {
        if (_instance == null)
        {
            _instance = new UserControllerImpl();
        }
        return _instance;
    }

    /**
     * Uids the current user has greeted today. It stays null until loadGreetsToday runs. While it
     * is null, isGreetToday answers false for every uid and addGreetRecord cannot record anything.
     */
    private Set<String> greetSet = null;
    private UserControllerImpl()
    {
        // The Gson object is used only by greet and batchGreet, which parse the raw response bytes
        // themselves instead of letting HTTPCaller decode them.
        gson = new Gson();
    }

    @Override
    public boolean isLogin()
    {
        // All four conditions must hold: at least one stored user in the database, self data in
        // RuntimeData, and a non-empty sid on it. getLocalUsers runs the DaoManager query once for
        // the null test and again for the size test.
        return getLocalUsers() != null && getLocalUsers().size() > 0 && RuntimeData.getInstance().getSelfData() != null
                && !TextUtils.isEmpty(RuntimeData.getInstance().getSelfData().getSid());
    }

    @Override
    public boolean isGotPKToady()
    {
        // Needs a current local user; getCurrentLocalUser returns RuntimeData's self data, and a
        // null there throws here. The same holds for the two checks below.
        return isToday(getCurrentLocalUser().getLastGotPKTime());
    }

    @Override
    public boolean isUploadAvatarToday()
    {
        return isToday(getCurrentLocalUser().getLastUploadAvatarTime());
    }

    @Override
    public boolean isEditNickNameToday()
    {
        return isToday(getCurrentLocalUser().getLastEditNickNameTime());
    }

    /**
     * Compares whole days counted from the epoch, so the day boundary falls at UTC midnight, not
     * local midnight. A stored time of 0 gives day 0, which never matches the current day.
     */
    private boolean isToday(long time)
    {
        boolean result = false;
        // 1000*3600*24 is 86,400,000 ms and fits in an int. For example, time 1,700,000,000,000
        // gives day 19675, because 86,400,000 × 19675 = 1,699,920,000,000 and the remainder
        // 80,000,000 is under one day.
        long l = (time / (1000 * 3600 * 24));
        long nowDay = (System.currentTimeMillis() / (1000 * 3600 * 24));
        if (l == nowDay)
        {
            result = true;
        }
        return result;
    }

    @Override
    public void exit()
    {

    }

    @Override
    public void login(LoginB loginData, final RequestDataCallback<UserDetailP> callback)
    {
        // Sends the credentials as form fields. The UserDetailP reply goes to the callback
        // unchanged; storing the user locally is left to a later saveLoginUser call.
        String url = RuntimeData.getInstance().getURL("/api/users/login");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("login_name", loginData.userName));
        postParam.add(new BasicNameValuePair("password", loginData.password));

        HTTPCaller.Instance().post(UserDetailP.class, "login", url, RuntimeData.getInstance().getServerHeader(),
                postParam, callback);
    }

    @Override
    public void saveLoginUser(UserDetailP user, LoginB loginData)
    {
        // The last uid is written before the null check on loginData, so it is saved even when
        // saveLoginUser is called without login options.
        RuntimeData.getInstance().getConfigData().setLastUid(user.getUid());// 保存最后登录的用户id
        if (loginData != null)
        {
            RuntimeData.getInstance().getConfigData().setAutoLogin(loginData.autoLogin);
            RuntimeData.getInstance().getConfigData().setSavePassword(loginData.savePassword);
            // The plain password from the login form is copied onto the user object, so it is
            // written to the database along with the user by setCurrentLocalUser below.
            user.setPassword(loginData.password);
            // loadSelfData runs before setCurrentLocalUser, so the user passed in here is what
            // ends up as self data, whatever loadSelfData loaded.
            RuntimeData.getInstance().loadSelfData();
        }
        // The config changes above (last uid, auto-login, save-password flags) are only written
        // once, here.
        RuntimeData.getInstance().saveConfigData();
        // setCurrentLocalUser replaces RuntimeData's self data with this user and persists it
        // through DaoManager.
        setCurrentLocalUser(user);

        // The app controller starts only after the user has been stored, so anything it reads
        // through getCurrentLocalUser sees the new login.
        ControllerFactory.getAppController().start(null);
    }

    @Override
    public List<UserDetailP> getLocalUsers()
    {
        // Every stored user comes from the database on each call; isLogin relies on this list
        // being non-empty.
        return DaoManager.Instance().getUsers();
    }

    @Override
    public void deleteLocalUser(UserDetailP user)
    {
        DaoManager.Instance().deleteUser(user);
    }

    @Override
    public void register(RegisterB reg, final RequestDataCallback<UserDetailP> callback)
    {
        // sex and age are always sent as decimal strings. Every other field is included only when
        // it is non-empty, so the server never receives blank values. pre_register and
        // mobile_register build the same form.
        String url = RuntimeData.getInstance().getURL("/api/users/register");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("sex", Integer.toString(reg.getSex())));
        postParam.add(new BasicNameValuePair("age", Integer.toString(reg.getAge())));
        if (!TextUtils.isEmpty(reg.getBirthday()))
        {
            postParam.add(new BasicNameValuePair("birthday", reg.getBirthday()));
        }
        if (!TextUtils.isEmpty(reg.getProvince()))
        {
            postParam.add(new BasicNameValuePair("province", reg.getProvince()));
        }
        if (!TextUtils.isEmpty(reg.getNickName()))
        {
            postParam.add(new BasicNameValuePair("nickname", reg.getNickName()));
        }
        if (!TextUtils.isEmpty(reg.getCity()))
        {
            postParam.add(new BasicNameValuePair("city", reg.getCity()));
        }
        if (!TextUtils.isEmpty(reg.getFr()))
        {
            postParam.add(new BasicNameValuePair("fr", reg.getFr()));
        }
        // The device number comes from the stored config data, not from the RegisterB, and is left
        // out when it is empty.
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getConfigData().getDeviceNo()))
        {
            postParam.add(new BasicNameValuePair("device_no", RuntimeData.getInstance().getConfigData().getDeviceNo()));
        }
        HTTPCaller.Instance().post(UserDetailP.class, "register", url, RuntimeData.getInstance().getServerHeader(),
                postParam, callback);
    }

    @Override
    public UserDetailP getCurrentLocalUser()
    {
        // Current user is RuntimeData's self data; there is no separate copy in this class.
        return RuntimeData.getInstance().getSelfData();
    }

    @Override
    public void setCurrentLocalUser(UserDetailP user)
    {
        // Sets the in-memory user first, so saveCurrentLocalUser, which reads it back from
        // RuntimeData, persists this same object.
        RuntimeData.getInstance().setSelfData(user);
        saveCurrentLocalUser();
    }

    @Override
    public void saveCurrentLocalUser()
    {
        // createOrUpdateUser stores the self data as a new row or updates the existing one.
        DaoManager.Instance().createOrUpdateUser(RuntimeData.getInstance().getSelfData());
    }

    @Override
    public void getUsersNextPage(UsersP currPage, final RequestDataCallback<UsersP> callback)
    {
        // Page 1 is used when no previous page is given. When the previous page is not yet the
        // last, the next page is requested: current 2 of 5 gives page=3. When it is already the
        // last, pageCurrent stays 1 and the first page is fetched again. The page size is fixed at
        // 60.
        int pageCurrent = 1;
        int pageSize = 60;
        if (currPage != null)
        {
            if (currPage.getCurrent_page() < currPage.getTotal_pages())
            {
                pageCurrent = currPage.getCurrent_page() + 1;
            }
        }
        String url = RuntimeData.getInstance().getURL("/api/users/");
        String param = String.format("?page=%d&per_page=%d", pageCurrent, pageSize);
        url += param;
        // Needs self data to be present. The stored re_province is added as a filter only when it
        // is non-empty. The one-argument URLEncoder.encode turns spaces into '+'.
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getSelfData().getRe_province()))
        {
            // 城市名称编码后作为参数传递
            url += "&province=" + URLEncoder.encode(RuntimeData.getInstance().getSelfData().getRe_province());
        }
        HTTPCaller.Instance().get(UsersP.class, "getUsersNextPage", url, RuntimeData.getInstance().getServerHeader(),
                callback);
    }

    @Override
    public boolean changeProvince(String province, RequestDataCallback<UsersP> callback)
    {
        boolean result = false;
        // A null stored province always counts as changed. Otherwise only a different string
        // triggers the update: stored "A" with "A" passed returns false and sends nothing.
        if (RuntimeData.getInstance().getSelfData().getRe_province() == null
                || !RuntimeData.getInstance().getSelfData().getRe_province().equals(province))
        {
            result = true;
            // The new province is stored on self data before the reload, because getUsersNextPage
            // reads the filter from there. Passing null for currPage makes the reload start at
            // page 1.
            RuntimeData.getInstance().getSelfData().setRe_province(province);
            getUsersNextPage(null, callback);
        }
        return result;
    }

    @Override
    public boolean isGreetToday(String uid)
    {
        boolean result = false;
        // Answers only from the in-memory set filled by loadGreetsToday and added to by
        // addGreetRecord; the database is not queried here.
        if (greetSet != null && greetSet.contains(uid))
        {
            result = true;
        }
        return result;
    }

    @Override
    public void loadGreetsToday()
    {
        // Returns without touching greetSet when there is no current user or the user has no uid,
        // so an earlier set, if any, is left as it was.
        if (getCurrentLocalUser() == null || TextUtils.isEmpty(getCurrentLocalUser().getUid()))
        {
            return;
        }
        // An existing set is emptied and refilled rather than replaced, so it ends up holding
        // exactly today's greets for the current user.
        if (greetSet == null)
        {
            greetSet = new HashSet<String>();
        }
        else
        {
            greetSet.clear();
        }
        // Reads today's greet rows for the current uid from the database. Only each row's target
        // uid is kept, so greeting the same uid twice leaves a single set entry.
        List<GreetB> greats = DaoManager.Instance().getGreatsToady(getCurrentLocalUser().getUid());
        if (greats != null)
        {
            for (GreetB great : greats)
            {
                greetSet.add(great.getUid());
            }
            // The returned list is cleared once its uids have been copied into greetSet.
            greats.clear();
        }
    }

    /**
     * Records a successful greet both in memory and in the database, and returns true only when
     * both steps finish. It needs loadGreetsToday to have created greetSet. If any step throws,
     * the exception is dropped and false is returned, and the caller ignores the result either
     * way.
     */
    private boolean addGreetRecord(String uid)
    {
        boolean result = false;
        try
        {
            greetSet.add(uid);
            // The stored record pairs the current user's uid with the greeted uid; this is the
            // form loadGreetsToday later reads back.
            DaoManager.Instance().addGreat(new GreetB(getCurrentLocalUser().getUid(),uid));
            result = true;
        }
        catch (Exception e)
        {
        }
        return result;
    }

    @Override
    public void greet(final String uid, String src, final RequestDataCallback<GreetP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/messages/ring");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("uid", uid));
        if (!TextUtils.isEmpty(src))
        {
            postParam.add(new BasicNameValuePair("src", src));
        }
        // Uses a raw handler instead of the typed post so that the reply can be checked, a local
        // greet record added, and the target uid set on the result before the callback runs.
        HTTPCaller.Instance().post(url, RuntimeData.getInstance().getServerHeader(), postParam,
                new HttpResponseHandler()
                {
                    @Override
                    public void onFailure(int statusCode, byte[] errorResponse)
                    {
                        super.onFailure(statusCode, errorResponse);
                        // A transport failure reaches the callback as null, the same value a parse
                        // failure produces below.
                        callback.dataCallback(null);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                    {
                        String str;
                        try
                        {
                            str = new String(responseBody, "utf-8");
                            if (MLog.debug)
                            {
                                MLog.i("Great Http:" + statusCode + " " + str);
                            }
                            // Any exception while decoding or parsing, including a null result
                            // from Gson that fails at getError, ends in the catch below with
                            // callback(null).
                            GreetP base = gson.fromJson(str, GreetP.class);
                            // The greet is recorded locally only when the server reports
                            // ErrorNone. Any other error code still reaches the callback with the
                            // parsed object.
                            if (base.getError() == BaseProtocol.Error.ErrorNone.getValue())
                            {
                                addGreetRecord(uid);
                            }
                            // The reply does not carry the target uid, so it is set here from the
                            // request, letting the callback tell which user the result is for.
                            base.setUid(uid);
                            callback.dataCallback(base);
                        }
                        catch (Exception e)
                        {
                            callback.dataCallback(null);
                        }
                    }
                });
    }

    @Override
    public void batchGreet(final List<String> uids, final RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/messages/batch_ring");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        // Joins the uids with commas and no spaces: ["a","b","c"] becomes "a,b,c".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < uids.size(); i++)
        {
            if (i > 0)
            {
                sb.append(",");
            }
            sb.append(uids.get(i));
        }
        // With an empty list the uids field is left out and the request is posted with an empty
        // form.
        if (sb.length() > 0)
        {
            postParam.add(new BasicNameValuePair("uids", sb.toString()));
        }
        HTTPCaller.Instance().post(url, RuntimeData.getInstance().getServerHeader(), postParam,
                new HttpResponseHandler()
                {
                    @Override
                    public void onFailure(int statusCode, byte[] errorResponse)
                    {
                        super.onFailure(statusCode, errorResponse);
                        callback.dataCallback(null);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                    {
                        String str;
                        try
                        {
                            str = new String(responseBody, "utf-8");
                            if (MLog.debug)
                            {
                                MLog.i("Great Http:" + statusCode + " " + str);
                            }
                            GeneralResultP base = gson.fromJson(str, GeneralResultP.class);
                            // On ErrorNone every uid in the request is recorded locally, one at a
                            // time; a failure on one does not stop the rest, since addGreetRecord
                            // swallows its own exceptions.
                            if (base.getError() == BaseProtocol.Error.ErrorNone.getValue())
                            {
                                for (int i = 0; i < uids.size(); i++)
                                {
                                    addGreetRecord(uids.get(i));
                                }
                            }
                            callback.dataCallback(base);
                        }
                        catch (Exception e)
                        {
                            callback.dataCallback(null);
                        }
                    }
                });
    }

    @Override
    public void getNearby(RadarP currPage, final RequestDataCallback<RadarP> callback)
    {
        // Page 1 with 60 per page is the default when no previous page is given.
        String url = RuntimeData.getInstance().getURL("/api/users/radar");
        int pageCurrent = 1;
        int pageSize = 60;
        if (currPage != null)
        {
            // At the last page the method returns without calling the callback, so callers get no
            // reply at all in that case.
            if (currPage.getCurrent_page() == currPage.getTotal_pages())
            {
                return; // 已经是最后一页了。
            }
            pageCurrent = currPage.getCurrent_page() + 1;
            // Later pages reuse the page size the server reported: current 2 of 3 with per_page 30
            // gives page=3&per_page=30.
            pageSize = currPage.getPer_page();
        }

        url += String.format("?page=%d&per_page=%d", pageCurrent, pageSize);
        HTTPCaller.Instance().get(RadarP.class, "getNearby", url, RuntimeData.getInstance().getServerHeader(),
                callback);
    }

    @Override
    public boolean isMyAvatarAuth()
    {
        boolean result = false;
        // True only when the avatar status equals AvatarSuccess; every other status gives false.
        if (RuntimeData.getInstance().getSelfData().getAvatar_auth() == UserDetailP.AVATAR_AUTH.AvatarSuccess.getValue())
        {
            result = true;
        }
        return result;
    }

    @Override
    public String getMyAvatarUrl()
    {
        // The stored avatar path is run through getURL, the same way request paths are turned into
        // full URLs.
        return RuntimeData.getInstance().getURL(RuntimeData.getInstance().getSelfData().getAvatar());
    }

    @Override
    public void getSearchUsersNextPage(UsersP currPage, SearchB searchCriteria, RequestDataCallback<UsersP> callback)
    {
        // Same paging rule as getUsersNextPage: the next page while there is one, otherwise page 1
        // again, 60 per page.
        int pageCurrent = 1;
        int pageSize = 60;
        if (currPage != null)
        {
            if (currPage.getCurrent_page() < currPage.getTotal_pages())
            {
                pageCurrent = currPage.getCurrent_page() + 1;
            }
        }
        List<BasicNameValuePair> postParam = null;
        if (searchCriteria != null)
        {
            // Numeric criteria are sent only when positive, so 0 means no bound. String criteria
            // are sent only when non-empty. With a null searchCriteria no filters are sent.
            postParam = new ArrayList<BasicNameValuePair>();
            if (searchCriteria.getMinHeight() > 0)
            {
                postParam.add(new BasicNameValuePair("min_height", Integer.toString(searchCriteria.getMinHeight())));
            }
            if (searchCriteria.getMaxHeight() > 0)
            {
                postParam.add(new BasicNameValuePair("max_height", Integer.toString(searchCriteria.getMaxHeight())));
            }
            if (searchCriteria.getMinAge() > 0)
            {
                postParam.add(new BasicNameValuePair("min_age", Integer.toString(searchCriteria.getMinAge())));
            }
            if (searchCriteria.getMaxAge() > 0)
            {
                postParam.add(new BasicNameValuePair("max_age", Integer.toString(searchCriteria.getMaxAge())));
            }
            if (searchCriteria.getMinIncome() > 0)
            {
                postParam.add(new BasicNameValuePair("min_income", Integer.toString(searchCriteria.getMinIncome())));
            }
            if (!TextUtils.isEmpty(searchCriteria.getProvince()))
            {
                // The province goes out under the key province_id, not province.
                postParam.add(new BasicNameValuePair("province_id", searchCriteria.getProvince()));
            }
            if (!TextUtils.isEmpty(searchCriteria.getFields()))
            {
                postParam.add(new BasicNameValuePair("fields", searchCriteria.getFields()));
            }
            if (!TextUtils.isEmpty(searchCriteria.getMin_education()))
            {
                postParam.add(new BasicNameValuePair("min_education", searchCriteria.getMin_education()));
            }
        }
        String url = RuntimeData.getInstance().getURL("/api/users/search");
        String param = String.format("?page=%d&per_page=%d", pageCurrent, pageSize);
        url += param;
        if (postParam != null && postParam.size() > 0)
        {
            // The filters are encoded as UTF-8 query pairs and appended after the paging part;
            // minAge 20 and maxAge 30 add "&min_age=20&max_age=30".
            url += "&" + URLEncodedUtils.format(postParam, "utf-8");
        }
        HTTPCaller.Instance().get(UsersP.class, "getSearchUsersNextPage", url,
                RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getUserDetails(String uid, RequestDataCallback<UserDetailP> callback)
    {
        // Fetches a given user's profile without random selection.
        getUserDetails(uid, false, callback);
    }

    @Override
    public void getUserDetails(final RequestDataCallback<Boolean> callback)
    {
        // An empty uid makes the profile URL end in "uid=", with no uid value. The reply is not
        // handed on; the caller only learns whether it succeeded.
        getUserDetails("", new RequestDataCallback<UserDetailP>()
        {
            @Override
            public void dataCallback(UserDetailP obj)
            {
                // A failed or refused request (e.g. an expired sid) leaves the stored self data
                // as it was.
                if(obj != null && obj.getError() == BaseProtocol.Error.ErrorNone.getValue())
                {
                    // On success the fetched profile replaces the current user in RuntimeData and
                    // is written to the database, as during login.
                    setCurrentLocalUser(obj);
                    MLog.e("setUserDetails==",obj.isVip()+"");
                    callback.dataCallback(true);
                }
                else
                {
                    callback.dataCallback(false);
                }
            }
        }
        );
    }

    @Override
    public void nextRandomUser(RequestDataCallback<UserDetailP> callback)
    {
        // Uses the same profile endpoint with an empty uid and random=1.
        getUserDetails("", true, callback);
    }

    private void getUserDetails(String uid, boolean random, RequestDataCallback<UserDetailP> callback)
    {
        // The uid is appended as is, without URL encoding, so it must already be safe to use in a
        // query.
        String url = RuntimeData.getInstance().getURL("/api/users/profile?uid=");
        url += uid;
        if (random)
        {
            url += "&random=1";
        }

        HTTPCaller.Instance().get(UserDetailP.class,"getUserDetails", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void followUser(String uid, RequestDataCallback<GeneralResultP> callback)
    {
        // Follow is a POST of the uid; deleteFollowUser below undoes it with a DELETE on
        // /api/followers/{uid}.
        String url = RuntimeData.getInstance().getURL("/api/followers");
        List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
        parms.add(new BasicNameValuePair("uid", uid));
        generalResultPost(url, parms, callback);
    }

    @Override
    public void deleteFollowUser(String uid, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/followers");
        // The uid becomes a path segment, not a query value.
        url += "/" + uid;
        generalResultDelete(url, callback);
    }

    @Override
    public void blackUser(String uid, RequestDataCallback<GeneralResultP> callback)
    {
        // Same POST-to-add, DELETE-to-remove pattern as following, on /api/blacks.
        String url = RuntimeData.getInstance().getURL("/api/blacks");
        List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
        parms.add(new BasicNameValuePair("uid", uid));
        generalResultPost(url, parms, callback);
    }

    @Override
    public void getBlackUsers(RequestDataCallback<BlackedUsersP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/blacks");
        // The blocked-user list comes back in one request, with no paging parameters.
        HTTPCaller.Instance().get(BlackedUsersP.class, "getBlackUsers", url,
                RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void deleteBlackUser(String uid, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/blacks");
        url += "/" + uid;
        generalResultDelete(url, callback);
    }

    @Override
    public void reportUser(ReportUserB report, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/complain");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        // type and content are left out when empty, but mobile and uid below are always added,
        // even when they are null or empty.
        if (!TextUtils.isEmpty(report.getType()))
        {
            postParam.add(new BasicNameValuePair("type", report.getType()));
        }
        if (!TextUtils.isEmpty(report.getContent()))
        {
            postParam.add(new BasicNameValuePair("content", report.getContent()));
        }
        postParam.add(new BasicNameValuePair("mobile", report.getMobile()));
        postParam.add(new BasicNameValuePair("uid", report.getUid()));

        generalResultPost(url, postParam, callback);
    }

    @Override
    public void getMessageUsersPaied(MessageUsersP currPage, RequestDataCallback<MessageUsersP> callback)
    {
        // Paged by the same rule as getNearby: 100 per page by default, the server's per_page
        // after that, and no request and no callback once the last page has been reached.
        String url = RuntimeData.getInstance().getURL("/api/messages");
        int pageCurrent = 1;
        int pageSize = 100;
        if (currPage != null)
        {
            if (currPage.getCurrent_page() == currPage.getTotal_pages())
            {
                return; // 已经是最后一页了。
            }
            pageCurrent = currPage.getCurrent_page() + 1;
            pageSize = currPage.getPer_page();
        }

        // paid=1 selects this list; getMessageUsersUnPaied below sends paid=0 and is otherwise the
        // same.
        url += String.format("?page=%d&per_page=%d&paid=1", pageCurrent, pageSize);
        HTTPCaller.Instance().get(MessageUsersP.class, "getMessageUsersPaied", url,
                RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getMessageUsersUnPaied(MessageUsersP currPage, RequestDataCallback<MessageUsersP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/messages");
        int pageCurrent = 1;
        int pageSize = 100;
        if (currPage != null)
        {
            if (currPage.getCurrent_page() == currPage.getTotal_pages())
            {
                return; // 已经是最后一页了。
            }
            pageCurrent = currPage.getCurrent_page() + 1;
            pageSize = currPage.getPer_page();
        }

        url += String.format("?page=%d&per_page=%d&paid=0", pageCurrent, pageSize);
        HTTPCaller.Instance().get(MessageUsersP.class, "getMessageUsersUnPaied", url,
                RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getMyFollowers(FollowersP currPage, RequestDataCallback<FollowersP> callback)
    {
        // Same stop-at-last-page paging as the message lists, with 100 per page by default.
        String url = RuntimeData.getInstance().getURL("/api/followers");
        int pageCurrent = 1;
        int pageSize = 100;
        if (currPage != null)
        {
            if (currPage.getCurrent_page() == currPage.getTotal_pages())
            {
                return; // 已经是最后一页了。
            }
            pageCurrent = currPage.getCurrent_page() + 1;
            pageSize = currPage.getPer_page();
        }

        url += String.format("?page=%d&per_page=%d", pageCurrent, pageSize);
        HTTPCaller.Instance().get(FollowersP.class, "getMyFollowers", url, RuntimeData.getInstance().getServerHeader(),
                callback);
    }

    @Override
    public void getFollowMeUsers(FollowersP currPage, RequestDataCallback<FollowersP> callback)
    {
        // Unlike getMyFollowers, reaching the last page does not stop the request: pageCurrent
        // stays 1, so the first page is fetched again, using the per_page the server reported. The
        // default size is 50.
        String url = RuntimeData.getInstance().getURL("/api/followers/list");
        int pageCurrent = 1;
        int pageSize = 50;
        if (currPage != null)
        {
            if (currPage.getCurrent_page() < currPage.getTotal_pages())
            {
                pageCurrent = currPage.getCurrent_page() + 1;
            }
            pageSize = currPage.getPer_page();
        }

        url += String.format("?page=%d&per_page=%d", pageCurrent, pageSize);
        HTTPCaller.Instance().get(FollowersP.class, "getFollowMeUsers", url,
                RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getMessages(MessageP currPage, String uid, RequestDataCallback<MessageP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/messages/show");
        int pageCurrent = 1;
        int pageSize = 100;
        if (currPage != null)
        {
            if (currPage.getCurrent_page() == currPage.getTotal_pages())
            {
                return; // 已经是最后一页了。
            }
            pageCurrent = currPage.getCurrent_page() + 1;
            pageSize = currPage.getPer_page();
        }

        // uid and the app config's content_types are inserted with %s and are not URL encoded.
        url += String.format("?page=%d&per_page=%d&uid=%s&content_types=%s", pageCurrent, pageSize, uid,
                RuntimeData.getInstance().getAppConfig().content_types);
        HTTPCaller.Instance().get(MessageP.class, "getMessages", url, RuntimeData.getInstance().getServerHeader(),
                callback);
    }

    @Override
    public void deleteMessageOne(String uid, String chat_id, RequestDataCallback<MessageP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/messages/delete_chat");
        // A DELETE with both ids in the query string, decoded into a MessageP instead of a
        // GeneralResultP.
        url += String.format("?uid=%s&chat_id=%s", uid, chat_id);
        HTTPCaller.Instance().delete(MessageP.class, "deletemessage", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getVisitors(VisitorsP currPage, RequestDataCallback<VisitorsP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/visit_histories");
        int pageCurrent = 1;
        // 20 visitors per page by default; paging otherwise follows getNearby.
        int pageSize = 20;
        if (currPage != null)
        {
            if (currPage.getCurrent_page() == currPage.getTotal_pages())
            {
                return; // 已经是最后一页了。
            }
            pageCurrent = currPage.getCurrent_page() + 1;
            pageSize = currPage.getPer_page();
        }

        url += String.format("?page=%d&per_page=%d", pageCurrent, pageSize);
        HTTPCaller.Instance().get(VisitorsP.class, "getVisitors", url, RuntimeData.getInstance().getServerHeader(),
                callback);
    }

    @Override
    public void getAblums(RequestDataCallback<AlbumsP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/albums");
        HTTPCaller.Instance().get(AlbumsP.class, "getAblums", url, RuntimeData.getInstance().getServerHeader(),
                callback);
    }

    @Override
    public void uploadAblum(String imgPath, RequestDataCallback<AblumUploadResultP> callback, HttpProgress progress)
    {
        String url = RuntimeData.getInstance().getURL("/api/albums");
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        // The local path is passed to postFile under the form key "file"; the byte-array overload
        // below sends the image content directly.
        form.add(new BasicNameValuePair("file", imgPath));
        HTTPCaller.Instance().postFile(AblumUploadResultP.class, "", url, RuntimeData.getInstance().getServerHeader(),
                form, progress, callback);
    }

    @Override
    public void uploadAblum(byte[] imgContent, RequestDataCallback<AblumUploadResultP> callback, HttpProgress progress)
    {
        String url = RuntimeData.getInstance().getURL("/api/albums");

        HTTPCaller.Instance().postFile(AblumUploadResultP.class, "", url, RuntimeData.getInstance().getServerHeader(),
                imgContent, progress, callback);
    }

    @Override
    public void deleteAblum(String id, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/albums");
        // The album id is appended as a path segment and deleted with the shared DELETE helper.
        url += "/" + id;
        generalResultDelete(url, callback);
    }

    @Override
    public void uploadAvatar(String imgPath, RequestDataCallback<AvatarUploadResultP> callback, HttpProgress progress)
    {
        // Same two overloads as the album upload, sent to the avatar endpoint and decoded as
        // AvatarUploadResultP.
        String url = RuntimeData.getInstance().getURL("/api/users/create_avatar");
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("file", imgPath));
        HTTPCaller.Instance().postFile(AvatarUploadResultP.class, "", url, RuntimeData.getInstance().getServerHeader(),
                form, progress, callback);
    }

    @Override
    public void uploadAvatar(byte[] imgContent, RequestDataCallback<AvatarUploadResultP> callback, HttpProgress progress)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/create_avatar");

        HTTPCaller.Instance().postFile(AvatarUploadResultP.class, "", url, RuntimeData.getInstance().getServerHeader(),
                imgContent, progress, callback);
    }

    @Override
    public void updateDetails(UserDetailP user, final RequestDataCallback<UserDetailP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/update");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // uid is always sent. Every other field is sent only when it is non-null, so a UserDetailP
        // with only a nickname set posts just uid and nickname.
        params.add(new BasicNameValuePair("uid", user.getUid()));
        if (user.getBirthday() != null)
        {
            params.add(new BasicNameValuePair("birthday", user.getBirthday()));
        }
        if (user.getProvince() != null)
        {
            params.add(new BasicNameValuePair("province", user.getProvince()));
        }
        if (user.getCity() != null)
        {
            params.add(new BasicNameValuePair("city", user.getCity()));
        }
        if (user.getHeight() != null)
        {
            params.add(new BasicNameValuePair("height", user.getHeight()));
        }
        if (user.getWeight() != null)
        {
            params.add(new BasicNameValuePair("weight", user.getWeight()));
        }
        if (user.getBlood_type() != null)
        {
            params.add(new BasicNameValuePair("blood_type", user.getBlood_type()));
        }
        if (user.getEducation() != null)
        {
            params.add(new BasicNameValuePair("education", user.getEducation()));
        }
        if (user.getOccupation() != null)
        {
            params.add(new BasicNameValuePair("occupation", user.getOccupation()));
        }
        if (user.getIncome() != null)
        {
            params.add(new BasicNameValuePair("income", user.getIncome()));
        }
        if (user.getCar() != null)
        {
            params.add(new BasicNameValuePair("car", user.getCar()));
        }
        if (user.getHouse() != null)
        {
            params.add(new BasicNameValuePair("house", user.getHouse()));
        }
        if (user.getMarriage() != null)
        {
            params.add(new BasicNameValuePair("marriage", user.getMarriage()));
        }
        if (user.getWill_child() != null)
        {
            params.add(new BasicNameValuePair("will_child", user.getWill_child()));
        }
        if (user.getWill_long_distance() != null)
        {
            params.add(new BasicNameValuePair("will_long_distance", user.getWill_long_distance()));
        }
        if (user.getLove_type() != null)
        {
            params.add(new BasicNameValuePair("love_type", user.getLove_type()));
        }
        if (user.getWill_premarital_sex() != null)
        {
            params.add(new BasicNameValuePair("will_premarital_sex", user.getWill_premarital_sex()));
        }
        if (user.getWill_parent() != null)
        {
            params.add(new BasicNameValuePair("will_parent", user.getWill_parent()));
        }
        if (user.getCharm_position() != null)
        {
            params.add(new BasicNameValuePair("charm_position", user.getCharm_position()));
        }
        if (user.getDating_goal() != null)
        {
            params.add(new BasicNameValuePair("dating_goal", user.getDating_goal()));
        }
        if (user.getLove_point() != null)
        {
            params.add(new BasicNameValuePair("love_point", user.getLove_point()));
        }
        if (user.getSex_point() != null)
        {
            params.add(new BasicNameValuePair("sex_point", user.getSex_point()));
        }
        // Interests and personalities are also skipped when their text is empty, not only when
        // null.
        if (user.getInterests() != null && !user.getInterests().toString().equals(""))
        {
            params.add(new BasicNameValuePair("interests", user.getInterests()));
        }
        if (user.getPersonalities() != null && !user.getPersonalities().toString().equals(""))
        {
            params.add(new BasicNameValuePair("personalities", user.getPersonalities()));
        }
        if (user.getQq() != null)
        {
            params.add(new BasicNameValuePair("qq", user.getQq()));
        }
        if (user.getMobile() != null)
        {
            // The "(未认证)" marker is removed from the mobile number before it is sent:
            // "13800000000(未认证)" goes out as "13800000000".
            params.add(new BasicNameValuePair("mobile", user.getMobile().toString().replace("(未认证)", "")));
        }
        if (user.getAllow_mobile_show() != null)
        {
            // The boolean goes out as the text "true" or "false".
            params.add(new BasicNameValuePair("allow_mobile_show", Boolean.toString(user.getAllow_mobile_show())));
        }
        if (user.getRe_province() != null)
        {
            params.add(new BasicNameValuePair("re_province", user.getRe_province()));
        }
        if (user.getRe_city() != null)
        {
            params.add(new BasicNameValuePair("re_city", user.getRe_city()));
        }
        if (user.getNickname() != null)
        {
            params.add(new BasicNameValuePair("nickname", user.getNickname()));
        }
        if (user.getMonologue() != null)
        {
            params.add(new BasicNameValuePair("monologue", user.getMonologue()));
        }
        if (user.getRe_income() != null)
        {
            params.add(new BasicNameValuePair("re_income", user.getRe_income()));
        }
        if (user.getRe_min_age() != null)
        {
            params.add(new BasicNameValuePair("re_min_age", user.getRe_min_age()));
        }
        if (user.getRe_max_age() != null)
        {
            params.add(new BasicNameValuePair("re_max_age", user.getRe_max_age()));
        }
        if (user.getRe_min_height() != null)
        {
            params.add(new BasicNameValuePair("re_min_height", user.getRe_min_height()));
        }
        if (user.getRe_max_height() != null)
        {
            params.add(new BasicNameValuePair("re_max_height", user.getRe_max_height()));
        }
        if (user.getRe_education() != null)
        {
            params.add(new BasicNameValuePair("re_education", user.getRe_education()));
        }
        RequestDataCallback<UserDetailP> back = new RequestDataCallback<UserDetailP>()
        {

            @Override
            public void dataCallback(UserDetailP obj)
            {
                // The refresh broadcast fires for any non-null reply, including one whose error
                // code is not ErrorNone. A null reply still reaches the caller, but without a
                // broadcast.
                if (obj != null)
                {
                    // 刷新首页简单资料
                    ControllerFactory.getAppController().sendRefreshUserSimpleBBrodCast();
                }
                callback.dataCallback(obj);
            }
        };
        // The wrapping callback goes in place of the caller's, so the broadcast always happens
        // before the caller is told.
        updataResultPost(url, params, back);
    }

    private void updataResultPost(String url, List<BasicNameValuePair> postParam, RequestDataCallback<UserDetailP> callback)
    {
        // Typed POST that decodes the reply as UserDetailP; it is used only by updateDetails and
        // sends no request tag.
        HTTPCaller.Instance().post(UserDetailP.class, "", url, RuntimeData.getInstance().getServerHeader(), postParam,
                callback);
    }

    @Override
    public void findPassword(String pn, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/req_passwd");
        // An empty number sends nothing and never calls back. phoneAuth, pre_phoneAuth,
        // phoneAuthVerify and idcardAuth follow the same rule for their inputs.
        if (!TextUtils.isEmpty(pn))
        {
            List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
            postParam.add(new BasicNameValuePair("mobile", pn));
            generalResultPost(url, postParam, callback);
        }
    }

    /**
     * Assigned in the constructor, not here, and read only inside the greet and batchGreet
     * response handlers.
     */
    private Gson gson = null;
    private void generalResultPost(String url, List<BasicNameValuePair> postParam,
                                   final RequestDataCallback<GeneralResultP> callback)
    {
        // Shared typed POST that decodes every reply as GeneralResultP and uses an empty request
        // tag.
        HTTPCaller.Instance().post(GeneralResultP.class, "", url, RuntimeData.getInstance().getServerHeader(), postParam,
                callback);
    }

    private void generalResultDelete(String url, RequestDataCallback<GeneralResultP> callback)
    {
        // DELETE counterpart of generalResultPost; the target id is already part of the URL.
        HTTPCaller.Instance().delete(GeneralResultP.class, "", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void phoneAuth(String pn, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/req_mobile_auth");
        if (!TextUtils.isEmpty(pn))
        {
            List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
            postParam.add(new BasicNameValuePair("mobile", pn));
            generalResultPost(url, postParam, callback);
        }
    }

    @Override
    public void phoneAuthVerify(String pn, String code, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/check_mobile_verify_code");
        // Both the number and the code must be non-empty; if either is missing, nothing is sent.
        if (!TextUtils.isEmpty(pn) && !TextUtils.isEmpty(code))
        {
            List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
            postParam.add(new BasicNameValuePair("mobile", pn));
            postParam.add(new BasicNameValuePair("verify_code", code));
            generalResultPost(url, postParam, callback);
        }
    }

    @Override
    public void idcardAuth(String idcardNum, String name, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/idcard_auth");
        // The id card number and name are sent only together; if either is empty, no request is
        // made.
        if (!TextUtils.isEmpty(idcardNum) && !TextUtils.isEmpty(name))
        {
            List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
            postParam.add(new BasicNameValuePair("idcard", idcardNum));
            postParam.add(new BasicNameValuePair("name", name));
            generalResultPost(url, postParam, callback);
        }
    }

    @Override
    public void getPK(RequestDataCallback<UsersP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/pk");
        // A plain GET with no parameters; the PK list comes back as a UsersP.
        HTTPCaller.Instance().get(UsersP.class, "gePk", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void sendMessage(SendMessageB message, RequestDataCallback<SendMessageP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/messages");

        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("uid", message.getUid()));
        // uid is always sent. content, content_type and file are each optional and left out when
        // empty.
        if (!TextUtils.isEmpty(message.getContent()))
        {
            postParam.add(new BasicNameValuePair("content", message.getContent()));
        }
        if (!TextUtils.isEmpty(message.getContent_type()))
        {
            postParam.add(new BasicNameValuePair("content_type", message.getContent_type()));
        }
        if (!TextUtils.isEmpty(message.getFilePath()))
        {
            postParam.add(new BasicNameValuePair("file", message.getFilePath()));
        }
        // 发送礼物
        if ("gift".equals(message.getContent_type()))
        {
            // The gift id and quantity are turned into text by string concatenation and are only
            // added for the "gift" content type.
            postParam.add(new BasicNameValuePair("gift_id", message.getGift_id()+""));
            postParam.add(new BasicNameValuePair("quantity", message.getQuantity()+""));
        }

        // Unlike the other posts here, this one passes a trailing false argument to
        // HTTPCaller.post.
        HTTPCaller.Instance().post(SendMessageP.class, "sendMessage", url, RuntimeData.getInstance().getServerHeader(),
                postParam, callback,false);
    }

    @Override
    public void deleteMessage(String uid, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/messages");
        // Deletes by uid as a path segment, unlike deleteMessageOne, which sends uid and chat_id
        // as query values.
        url += "/" + uid;
        generalResultDelete(url, callback);
    }

    @Override
    public void ignoreMessage(RequestDataCallback<GeneralResultP> callback)
    {
        // The ignore=all flag is part of the path handed to getURL, and the request is a GET, not
        // a POST.
        String url = RuntimeData.getInstance().getURL("/api/messages?ignore=all");
        HTTPCaller.Instance().get(GeneralResultP.class, "ignoreMessage", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getPhoneCharge(RequestDataCallback<PhoneChargeP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/mobile_recharge");
        HTTPCaller.Instance().get(PhoneChargeP.class, "getPhoneCharge", url, RuntimeData.getInstance().getServerHeader(),
                callback);
    }

    @Override
    public void getHonest(RequestDataCallback<HonestP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/honest");
        HTTPCaller.Instance().get(HonestP.class, "getHonest", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getShake(boolean begin, RequestDataCallback<UsersP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/shake");
        int pageCurrent = 1;
        int pageSize = 100;
        // Always asks for page 1 with 100 per page, since shake results are not paged.
        url += String.format("?page=%d&per_page=%d", pageCurrent, pageSize);
        // begin adds status=begin; with false the same URL is sent without it.
        if (begin)
        {
            url += "&status=begin";
        }
        HTTPCaller.Instance().get(UsersP.class, "getShake", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void changePassword(String newPwd, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/change_password");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("password", newPwd));
        HTTPCaller.Instance().post(GeneralResultP.class, "changePassword", url,
                RuntimeData.getInstance().getServerHeader(), postParam, callback);
    }

    @Override
    public void bindPushCID(String cid, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/client");
        // Uri.encode percent-encodes the id, so a push id containing characters such as '&' or '='
        // does not break the query.
        url += "?client_no=" + Uri.encode(cid); // 使用encode处理特殊字符
        HTTPCaller.Instance().get(GeneralResultP.class, "bindPushCID", url, RuntimeData.getInstance().getServerHeader(),
                callback);
    }

    @Override
    public void getPush(RequestDataCallback<PushP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/push");
        HTTPCaller.Instance().get(PushP.class, "getPush", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getProductOrders(String productId, RequestDataCallback<ProductOrdersP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/orders");

        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("product_id", productId));
        // order_no is always sent as an empty string and order_from as the fixed value "message".
        postParam.add(new BasicNameValuePair("order_no", ""));
        postParam.add(new BasicNameValuePair("order_from", "message"));

        HTTPCaller.Instance().post(ProductOrdersP.class, "getProductOrders", url,
                RuntimeData.getInstance().getServerHeader(), postParam, callback);

    }

    public void getDownInfo(String url,RequestDataCallback<PushP> callback)
    {
    }

    @Override
    public void getPayments(String orderId, String paymentType, RequestDataCallback<PaymentsP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/payments");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        // The sid is read from self data and sent in the form as well as in the server header, so
        // self data must be present.
        postParam.add(new BasicNameValuePair("sid", RuntimeData.getInstance().getSelfData().getSid()));
        postParam.add(new BasicNameValuePair("payment_type", paymentType));
        postParam.add(new BasicNameValuePair("order_id", orderId));
        postParam.add(new BasicNameValuePair("client_type", "sdk"));

        HTTPCaller.Instance().post(PaymentsP.class, "getPayments", url, RuntimeData.getInstance().getServerHeader(),
                postParam, callback);
    }

    @Override
    public void getPaymentWX(String url,String paymentType, RequestDataCallback<PaymentWX> callback)
    {
        String path = RuntimeData.getInstance().getURL("/api/payments");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("sid", RuntimeData.getInstance().getSelfData().getSid()));
        postParam.add(new BasicNameValuePair("payment_type", paymentType));
        // Only the order_id query value is taken from the given URL; the request itself goes to
        // /api/payments. A URL without order_id gives null here, which is sent as the pair's
        // value.
        String orderId = Uri.parse(url).getQueryParameter("order_id");
        postParam.add(new BasicNameValuePair("order_id", orderId));
        postParam.add(new BasicNameValuePair("client_type", "sdk"));

        HTTPCaller.Instance().post(PaymentWX.class, "getPaymentWX", path, RuntimeData.getInstance().getServerHeader(),
                postParam, callback);
    }

    @Override
    public void getUserOnline(UsersP currPage, RequestDataCallback<UsersP> callback)
    {
        String url;
        int pageCurrent = 1;
        int pageSize = 60;
        if (currPage != null)
        {
            if (currPage.getCurrent_page() < currPage.getTotal_pages())
            {
                pageCurrent = currPage.getCurrent_page() + 1;
            }
        }
        url = RuntimeData.getInstance().getURL("/api/users/online");
        String param = String.format("?page=%d&per_page=%d", pageCurrent, pageSize);
        url += param;
        // The response fields are fixed to interests, followed, education and distance.
        url += "&fields=interests,followed,education,distance";
        // Paging follows getUsersNextPage: the next page while there is one, otherwise page 1
        // again, 60 per page.
        HTTPCaller.Instance().get(UsersP.class, "getUserOnline", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getAbilities(RequestDataCallback<AbilitiesB> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/abilities");
        HTTPCaller.Instance().get(AbilitiesB.class, "getAbilities", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getPaymentUP(String url,String paymentType, RequestDataCallback<PaymentUp> callback)
    {
        // Here url is a path that getURL turns into a full address, and only sid and payment_type
        // are posted to it.
        String path = RuntimeData.getInstance().getURL(url);
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("sid", RuntimeData.getInstance().getSelfData().getSid()));
        postParam.add(new BasicNameValuePair("payment_type", paymentType));


        HTTPCaller.Instance().post(PaymentUp.class, "getPaymentUP", path, RuntimeData.getInstance().getServerHeader(),
    postParam, callback);
    }

    @Override
    public void pre_register(RegisterB reg, final RequestDataCallback<UserDetailP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/pre_register");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        // Same form as register, sent to the pre-registration endpoint.
        postParam.add(new BasicNameValuePair("sex", Integer.toString(reg.getSex())));
        postParam.add(new BasicNameValuePair("age", Integer.toString(reg.getAge())));
        if (!TextUtils.isEmpty(reg.getBirthday()))
        {
            postParam.add(new BasicNameValuePair("birthday", reg.getBirthday()));
        }
        if (!TextUtils.isEmpty(reg.getProvince()))
        {
            postParam.add(new BasicNameValuePair("province", reg.getProvince()));
        }
        if (!TextUtils.isEmpty(reg.getNickName()))
        {
            postParam.add(new BasicNameValuePair("nickname", reg.getNickName()));
        }
        if (!TextUtils.isEmpty(reg.getCity()))
        {
            postParam.add(new BasicNameValuePair("city", reg.getCity()));
        }
        if (!TextUtils.isEmpty(reg.getFr()))
        {
            postParam.add(new BasicNameValuePair("fr", reg.getFr()));
        }
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getConfigData().getDeviceNo()))
        {
            postParam.add(new BasicNameValuePair("device_no", RuntimeData.getInstance().getConfigData().getDeviceNo()));
        }
        HTTPCaller.Instance().post(UserDetailP.class, "pre_register", url, RuntimeData.getInstance().getServerHeader(),
                postParam, callback);
    }

    @Override
    public void pre_phoneAuth(String pn, RequestDataCallback<GeneralResultP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/register_verify_code");
        if (!TextUtils.isEmpty(pn))
        {
            List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
            postParam.add(new BasicNameValuePair("mobile", pn));
            generalResultPost(url, postParam, callback);
        }
    }

    @Override
    public void mobile_register(RegisterB reg, final RequestDataCallback<UserDetailP> callback)
    {
        // Builds the register form and adds mobile and verify_code, each only when it is
        // non-empty.
        String url = RuntimeData.getInstance().getURL("/api/users/mobile_register");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("sex", Integer.toString(reg.getSex())));
        postParam.add(new BasicNameValuePair("age", Integer.toString(reg.getAge())));
        if (!TextUtils.isEmpty(reg.getBirthday()))
        {
            postParam.add(new BasicNameValuePair("birthday", reg.getBirthday()));
        }
        if (!TextUtils.isEmpty(reg.getProvince()))
        {
            postParam.add(new BasicNameValuePair("province", reg.getProvince()));
        }
        if (!TextUtils.isEmpty(reg.getNickName()))
        {
            postParam.add(new BasicNameValuePair("nickname", reg.getNickName()));
        }
        if (!TextUtils.isEmpty(reg.getCity()))
        {
            postParam.add(new BasicNameValuePair("city", reg.getCity()));
        }
        if (!TextUtils.isEmpty(reg.getFr()))
        {
            postParam.add(new BasicNameValuePair("fr", reg.getFr()));
        }
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getConfigData().getDeviceNo()))
        {
            postParam.add(new BasicNameValuePair("device_no", RuntimeData.getInstance().getConfigData().getDeviceNo()));
        }
        if (!TextUtils.isEmpty(reg.getMobile()))
        {
            postParam.add(new BasicNameValuePair("mobile", reg.getMobile()));
        }
        if (!TextUtils.isEmpty(reg.getVerify_code()))
        {
            postParam.add(new BasicNameValuePair("verify_code", reg.getVerify_code()));
        }
        HTTPCaller.Instance().post(UserDetailP.class, "mobile_register", url, RuntimeData.getInstance().getServerHeader(),
                postParam, callback);
    }

    @Override
    public void yf_MatchQuestions(RequestDataCallback<MatchQuestionsP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/yuanfen_questions");
        HTTPCaller.Instance().get(MatchQuestionsP.class, "yf_MatchQuestions", url, RuntimeData.getInstance().getServerHeader(),
                callback);
    }
    /**
     * Page counter shared by every category, held on the singleton. Calls with nextpage true keep
     * counting up even after the category changes, until a call with nextpage false resets it.
     */
    int page = 1;
    @Override
    public void yf_MatchQuestionList(int category_id, boolean nextpage , RequestDataCallback<YfQuestionP> callback)
    {
        // A false call resets to page 1 and each true call adds one: false, true, true request
        // pages 1, 2 and 3.
        if(nextpage)
        {
            page++;
        }
        else
        {
            page = 1;
        }
        String url = RuntimeData.getInstance().getURL("/api/yuanfen_questions/list");
        url += String.format("?page=%d&category_id=%d", page, category_id);
        HTTPCaller.Instance().get(YfQuestionP.class, "yf_MatchQuestionList", url, RuntimeData.getInstance().getServerHeader(),
                callback);
    }

    @Override
    public void yf_submitYfQuestions(HashMap<Integer,Integer> map, String invite_message, RequestDataCallback<YfQuestionP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/yuanfen_questions");
        // Keys and values are copied from the same HashMap with no change in between, so both
        // lists follow the same iteration order and index i pairs a question with its answer.
        ArrayList<Integer> keys = new ArrayList<Integer>(map.keySet());
        ArrayList<Integer> values = new ArrayList<Integer>(map.values());
        String answers = "";
        // Builds "question_answer" pairs joined by commas; {3:1, 7:2} can give "3_1,7_2", in the
        // map's iteration order, not insertion order.
        for(int i=0;i<map.size();i++)
        {
            answers += keys.get(i)+"_";
            answers += values.get(i)+",";
            if(i == map.size()-1)
            {
                // On the last pair the trailing comma is cut off. An empty map never enters the
                // loop, so answers stays "".
                answers = answers.substring(0,answers.length()-1);
            }
        }
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("answers", answers));
        postParam.add(new BasicNameValuePair("invite_message", invite_message));
        HTTPCaller.Instance().post(YfQuestionP.class, "yf_submitYfQuestions", url, RuntimeData.getInstance().getServerHeader(),
                postParam, callback);
    }

    @Override
    public void yf_invateAnswerQuestion(String uid, RequestDataCallback<Yf_InvateQuetionP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/yuanfen_questions/invite");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("uid", uid));
        HTTPCaller.Instance().post(Yf_InvateQuetionP.class, "yf_invateAnswerQuestion", url, RuntimeData.getInstance().getServerHeader(),
                postParam, callback);
    }

    @Override
    public void yf_submitYfAnswers(String uid, String qid,HashMap<Integer,Integer> map, RequestDataCallback<Yf_YuanFensP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/yuanfen_questions/answer");
        // Answers are encoded the same way as in yf_submitYfQuestions and sent with the uid and
        // qid of the question set.
        ArrayList<Integer> keys = new ArrayList<Integer>(map.keySet());
        ArrayList<Integer> values = new ArrayList<Integer>(map.values());
        String answers = "";
        for(int i=0;i<map.size();i++)
        {
            answers += keys.get(i)+"_";
            answers += values.get(i)+",";
            if(i == map.size()-1)
            {
                answers = answers.substring(0,answers.length()-1);
            }
        }
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("uid", uid));
        postParam.add(new BasicNameValuePair("answers", answers));
        postParam.add(new BasicNameValuePair("qid", qid));
        HTTPCaller.Instance().post(Yf_YuanFensP.class, "yf_submitYfAnswers", url, RuntimeData.getInstance().getServerHeader(),
                postParam, callback);
    }

    @Override
    public void yf_yuanfensShow(String uid, String qid, RequestDataCallback<Yf_YuanFensP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/yuanfen_questions/show");
        // uid and qid go straight into the query with %s and are not encoded.
        url += String.format("?uid=%s&qid=%s", uid, qid);
        HTTPCaller.Instance().get(Yf_YuanFensP.class, "yf_yuanfensShow", url, RuntimeData.getInstance().getServerHeader(),
                callback);
    }

    @Override
    public void getUserShortInfo(String uids,RequestDataCallback<UserShortP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/short");
        // uids is appended as given, so a comma-separated list passes through unchanged and
        // unencoded.
        url+="?uids="+uids;
        HTTPCaller.Instance().get(UserShortP.class,"",url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getMsgAbilities(RequestDataCallback<MsgAbiliiesP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/messages/abilities");
        HTTPCaller.Instance().get(MsgAbiliiesP.class, "getMsgAbilities", url,
                RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void syncChatMsg(RequestDataCallback<SyncChatMsgP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/push/sync");
        HTTPCaller.Instance().get(SyncChatMsgP.class, "syncChatMsg", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void sendBottle(BottleP goal,HttpProgress httpProgress,RequestDataCallback<BottleP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/messages/send_bottle");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        // Only the first non-empty field in the order content, file path, content type, duration
        // is sent, so a bottle with text never sends its content type or duration.
        if(!TextUtils.isEmpty(goal.getContent()))
        {
            postParam.add(new BasicNameValuePair("content",goal.getContent()));
        }
        else if(!TextUtils.isEmpty(goal.getFile_path())){
            postParam.add(new BasicNameValuePair("file",goal.getFile_path()));
        } else if (!TextUtils.isEmpty(goal.getContentType())){
            postParam.add(new BasicNameValuePair("content_type",goal.getContentType()));
        } else if (!TextUtils.isEmpty(goal.getDuration()+""))
        {
            // Reached only when content, file path and content type are all empty.
            // getDuration()+"" is never an empty string, so in that case duration is always sent.
            postParam.add(new BasicNameValuePair("duration",goal.getDuration()+""));
        }

        // Sent through postFile, even when the chosen field is plain text.
        HTTPCaller.Instance().postFile(BottleP.class, "", url, RuntimeData.getInstance().getServerHeader(),
                postParam,httpProgress, callback);

    }

    @Override
    public void setRingMessage(RingMessageP ringMessageP,HttpProgress httpProgress,RequestDataCallback<RingMessageP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/ring_messages");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        if(!TextUtils.isEmpty(ringMessageP.getContent()))
        {
            // The ring message's content is sent under the key "file", and the content type is
            // always "sound", whatever the object holds.
            postParam.add(new BasicNameValuePair("file", ringMessageP.getContent()));
        }
        // Duration is always added, as text built by string concatenation.
        postParam.add(new BasicNameValuePair("duration", ringMessageP.getDuration()+""));
        postParam.add(new BasicNameValuePair("content_type", "sound"));

        HTTPCaller.Instance().postFile(RingMessageP.class, "", url, RuntimeData.getInstance().getServerHeader(),
                postParam,httpProgress, callback);
    }

    @Override
    public void getRingMessage(RequestDataCallback<RingMessageP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/ring_messages");
        HTTPCaller.Instance().get(RingMessageP.class,"",url,RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getRandomCaller(RequestDataCallback<CallRandomUserP> callback) {
        // Same endpoint as voipCallRandom; only the request tag differs.
        String url = RuntimeData.getInstance().getURL("/api/voip/blur_call");
        HTTPCaller.Instance().get(CallRandomUserP.class,"getRandomCaller",url,RuntimeData.getInstance().getServerHeader(),callback);
    }



    @Override
    public void voipCallAgree(String uid, RequestDataCallback<CallRandomUserP> callvback) {
        String url = RuntimeData.getInstance().getURL("/api/voip/agree");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("uid", uid));
        // Agreeing to a call posts just the caller's uid; voipRequest, voipHandUp and voipDelete
        // below post a single uid the same way to their own endpoints.
        HTTPCaller.Instance().post(CallRandomUserP.class,"voipCallAgree", url, RuntimeData.getInstance().getServerHeader(), postParam, callvback);
    }

    @Override
    public void voipRequest(String uid, RequestDataCallback<CallRandomUserP> callvback) {
        String url = RuntimeData.getInstance().getURL("/api/voip/req_call");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("uid", uid));
        HTTPCaller.Instance().post(CallRandomUserP.class,"voipRequest", url, RuntimeData.getInstance().getServerHeader(), postParam, callvback);
    }

    @Override
    public void voipCallerList(VoipCallerP callerP, RequestDataCallback<VoipCallerP> callback) {
        String url;
        int pageCurrent = 1;
        int pageSize = 60;
        if (callerP != null)
        {
            // Paging follows getUsersNextPage: 60 per page, and page 1 again once the last page
            // has been reached.
            if (callerP.getCurrent_page() < callerP.getTotal_pages())
            {
                pageCurrent = callerP.getCurrent_page() + 1;
            }
        }
        url = RuntimeData.getInstance().getURL("/api/voip");
        String param = String.format("?page=%d&per_page=%d", pageCurrent, pageSize);
        url += param;
        HTTPCaller.Instance().get(VoipCallerP.class,"voipCallerList", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void voipCallRandom(RequestDataCallback<CallRandomUserP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/voip/blur_call");
        HTTPCaller.Instance().get(CallRandomUserP.class,"voipCallRandom", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void voipCallerInfo(String voip_account, RequestDataCallback<CallRandomUserP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/voip/user_profile");
        // The VoIP account is appended without encoding.
        url += "?voip_account=" + voip_account;
        HTTPCaller.Instance().get(CallRandomUserP.class,"voipCallerInfo", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void voipCallPersen(VoipCallerItemB callerItemB, RequestDataCallback<CallRandomUserP> callvback) {
        String url = RuntimeData.getInstance().getURL("/api/voip/call");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        // A null callerItemB still sends the request, with an empty form.
        if(callerItemB != null)
        {
            postParam.add(new BasicNameValuePair("uid", callerItemB.getUid()));
        }
        HTTPCaller.Instance().post(CallRandomUserP.class,"voipCallPersen", url, RuntimeData.getInstance().getServerHeader(), postParam, callvback);
    }

    @Override
    public void voipHandUp(String uid,RequestDataCallback<CallRandomUserP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/voip/hang_up");
        List<BasicNameValuePair> posPairs = new ArrayList<BasicNameValuePair>();
        posPairs.add(new BasicNameValuePair("uid", uid));
        HTTPCaller.Instance().post(CallRandomUserP.class, "voipHandUp", url, RuntimeData.getInstance().getServerHeader(), posPairs, callback);
    }

    @Override
    public void voipDelete(String uid,RequestDataCallback<CallRandomUserP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/voip/delete");
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("uid",uid));
        HTTPCaller.Instance().post(CallRandomUserP.class,"voipDelete", url, RuntimeData.getInstance().getServerHeader(), pairs, callback);
    }

    @Override
    public void voipRandomNum(RequestDataCallback<VoipBeanP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/voip/online_num");
        // Reads the online count with a plain GET; the reply is decoded as VoipBeanP.
        HTTPCaller.Instance().get(VoipBeanP.class,"voipCallerInfo", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void giftShop(GiftP giftP, RequestDataCallback<GiftP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/gifts");

        int pageCurrent = 1;
        int pageSize = 20;
        if (giftP != null)
        {
            // Reads getTotal_page on GiftP, not getTotal_pages. Past the last page it falls back
            // to page 1, with 20 per page.
            if (giftP.getCurrent_page() < giftP.getTotal_page())
            {
                pageCurrent = giftP.getCurrent_page() + 1;
            }
        }
        url += String.format("?page=%d&per_page=%d",pageCurrent,pageSize);
        HTTPCaller.Instance().get(GiftP.class,"giftShop",url,RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void receiverGiftList(ReceiverGiftP receiverGiftP, RequestDataCallback<ReceiverGiftP> callback) {
        // Same endpoint as giftSendList, but without gift_type, so the server's default list type
        // applies.
        String url = RuntimeData.getInstance().getURL("/api/users/gifts");

        int pageCurrent = 1;
        int pageSize = 20;
        if (receiverGiftP != null)
        {
            if (receiverGiftP.getCurrent_page() < receiverGiftP.getTotal_page())
            {
                pageCurrent = receiverGiftP.getCurrent_page() + 1;
            }
        }
        url += String.format("?page=%d&per_page=%d",pageCurrent,pageSize);
        HTTPCaller.Instance().get(ReceiverGiftP.class,"giftShop",url,RuntimeData.getInstance().getServerHeader(), callback);

    }



    @Override
    public void notifyClick(RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/push/click");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Posts an empty form; the call carries no parameters of its own beyond the server header.
        HTTPCaller.Instance().post(GeneralResultP.class, "notifyClick", url, RuntimeData.getInstance().getServerHeader(), params, callback);
    }

    @Override
    public void giftsUnpack(String chat_id,RequestDataCallback<GiftUnpackP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/gifts/unpack");
        List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
        // Posts the chat id of the message that carries the gift.
        parms.add(new BasicNameValuePair("chat_id", chat_id));
        HTTPCaller.Instance().post(GiftUnpackP.class, "giftsUnpack", url, RuntimeData.getInstance().getServerHeader(), parms, callback);
    }

    @Override
    public void giftInfo(int gift_id, RequestDataCallback<GiftNormalP> callback) {

        String url = RuntimeData.getInstance().getURL("/api/gifts/");
        // The integer id becomes the last path segment after "/api/gifts/", for example
        // "/api/gifts/12".
        url += gift_id;
        HTTPCaller.Instance().get(GiftNormalP.class,"giftShop",url,RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void giftSendList(GiftSendP giftSendP, RequestDataCallback<GiftSendP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/gifts");
        int pageCurrent = 1;
        int pageSize = 20;
        if (giftSendP != null)
        {
            if (giftSendP.getCurrent_page() < giftSendP.getTotal_pages())
            {
                pageCurrent = giftSendP.getCurrent_page() + 1;
            }
        }
        url += String.format("?page=%d&per_page=%d",pageCurrent,pageSize);
        // gift_type=send is what separates this list from receiverGiftList on the same path.
        url += "&gift_type=send";
        HTTPCaller.Instance().get(GiftSendP.class,"giftShop",url,RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void giftRankList(GiftChartP chartP,String chart_type, RequestDataCallback<GiftChartP> callback) {
        String url;
        int pageCurrent = 1;
        int pageSize = 60;
        if (chartP != null)
        {
            if (chartP.getCurrent_page() < chartP.getTotal_pages())
            {
                pageCurrent = chartP.getCurrent_page() + 1;
            }
        }
        url = RuntimeData.getInstance().getURL("/api/gifts/chart");
        // chart_type is inserted raw with %s; paging follows the 60-per-page, back-to-page-1 rule.
        String param = String.format("?page=%d&per_page=%d&chart_type=%s",pageCurrent,pageSize,chart_type);
        url += param;

        HTTPCaller.Instance().get(GiftChartP.class,"giftRankList", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void get_bottle(RequestDataCallback<BottleGetterP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/messages/pickup_bottle");
        // A POST with a null form rather than an empty list.
        HTTPCaller.Instance().post(BottleGetterP.class, "pickup_bottle", url, RuntimeData.getInstance().getServerHeader(),null, callback);
    }

    @Override
    public void sendMessageWithFile(SendMessageB message, HttpProgress httpProgress, RequestDataCallback<SendMessageP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/messages");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
        postParam.add(new BasicNameValuePair("uid",message.getUid()));
        if(!TextUtils.isEmpty(message.getContent()))
        {
            postParam.add(new BasicNameValuePair("content",message.getContent()));
        }
        if (!TextUtils.isEmpty(message.getContent_type()))
        {
            postParam.add(new BasicNameValuePair("content_type",message.getContent_type()));

            // Gift fields are added only inside the content-type branch, so an empty content type
            // never adds them.
            if(message.getContent_type().equals("gift")) {
                postParam.add(new BasicNameValuePair("gift_id", message.getGift_id() + ""));
                postParam.add(new BasicNameValuePair("quantity", message.getQuantity() + ""));
            }
        }
        if (!TextUtils.isEmpty(message.getFilePath()))
        {
            postParam.add(new BasicNameValuePair("file",message.getFilePath()));
        }
        // Duration is always sent, as text built by string concatenation, even for text-only
        // messages.
        postParam.add(new BasicNameValuePair("duration",message.getDuration()+""));
        HTTPCaller.Instance().postFile(SendMessageP.class, "", url, RuntimeData.getInstance().getServerHeader(),
                postParam, httpProgress, callback);
    }

    @Override
    public void sendBottleFile(BottleP goal, HttpProgress httpProgress, final RequestDataCallback<BottleP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/messages/send_bottle");
        List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();

        // Unlike sendBottle, every non-empty field is sent together here, and duration is always
        // added at the end.
        if(!TextUtils.isEmpty(goal.getContent()))
        {
            postParam.add(new BasicNameValuePair("content",goal.getContent()));
        }
        if(!TextUtils.isEmpty(goal.getContentType()))
        {
            postParam.add(new BasicNameValuePair("content_type",goal.getContentType()));
        }
        if(!TextUtils.isEmpty(goal.getFile_path()))
        {
            postParam.add(new BasicNameValuePair("file",goal.getFile_path()));
        }
        postParam.add(new BasicNameValuePair("duration",goal.getDuration()+""));
        HTTPCaller.Instance().postFile(BottleP.class, "", url, RuntimeData.getInstance().getServerHeader(),
                postParam, httpProgress, callback);
    }

    @Override
    public void get_mobile_idcard(RequestDataCallback<UserMobileIdcardP> callback)
    {
        String url = RuntimeData.getInstance().getURL("/api/users/mobile_idcard");
        // A plain GET with no parameters, decoded as UserMobileIdcardP and sent with an empty
        // request tag.
        HTTPCaller.Instance().get(UserMobileIdcardP.class,"", url, RuntimeData.getInstance().getServerHeader(), callback);

    }
}
