/*
 * Builds and holds the app's REST clients as a SelvarioModule. onCreate tunes the client held by
 * APIHttpClient, adds the header interceptor once, builds an HMAC interceptor when its parameters
 * exist, creates the clients that need no login and subscribes to the EventBus. A login event
 * rebuilds the authenticated clients around an interceptor carrying the user id and token; a
 * logout event drops them and reverts the HTTP client. Getters throw NoSuchElementException for
 * clients not yet built, so callers must wait for onCreate or login. Only the event handlers are
 * synchronized; the getters read fields without locking.
 */
package com.selvario.client.android.app.common.apiclient;

import android.content.Context;
import android.net.Uri;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.apiclient.ApiURLSelector.ApiID;
import com.selvario.client.android.app.common.module.HMACParamsProviderModule;
import com.selvario.client.android.app.common.module.SelvarioModule;
import com.selvario.client.android.app.common.tasks.LoginTask;
import com.selvario.client.android.app.common.tasks.LogoutTask;
import com.selvario.imagamesrestclients.restclients.client.v2.SelvarioAPIv2Client;
import com.selvario.imagamesrestclients.restclients.client.v2.SelvarioAPIv2User;
import com.selvario.imagamesrestclients.restclients.client.v3.SelvarioClientAPIv3Client;

import es.bellalia.citius.hmb.simplerestclients.client.APIHttpClient;
import es.bellalia.citius.hmb.simplerestclients.client.interceptors.APIAuthenticationInterceptor;
import es.bellalia.citius.hmb.simplerestclients.client.interceptors.HMACInterceptor;
import es.bellalia.citius.hmb.simplerestclients.common.RESTClientFactory;
import es.bellalia.citius.hmb.simplerestclients.restclients.auth.v1.AuthAPIv1Client;
import es.bellalia.citius.hmb.simplerestclients.restclients.db.client.v2.DBClientAPIv2Client;
import es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.client.v4.WFExecutionClientAPIv4Client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RESTAPIClients implements SelvarioModule {
    // Application context
    private Context context = null;

    // HMAC params
    private HMACInterceptor hmac = null;

    // These params are accessed through getter methods
    private Map<String, String> urls = null;
    /**
     * Milliseconds since the epoch at the last login, and 0 while logged out.
     */
    private long lastLoginDate = 0;

    // Unauth Clients initialized in onCreate and accessed using getter methods
    private AuthAPIv1Client.AuthAPIv1ClientService authClient = null;

    // Login Clients Initialized at login or application start and accessed using
    // getter methods, exception if these clients are used and have not been initialized
    private WFExecutionClientAPIv4Client execClient = null;
    /**
     * These three, and the v3 client, are null until a login event and are set back to null on
     * logout.
     */
    private DBClientAPIv2Client dbClient = null;
    private SelvarioAPIv2Client selvarioClient = null;
    private SelvarioAPIv2User selvarioUserClient = null;

    // Client v3
    private SelvarioClientAPIv3Client selvarioClientAPIv3 = null;

    private String loggedUserId = null;
    /**
     * Besides the auth interceptor, the token is appended to the audio URLs as a query parameter.
     */
    private String loggedUserToken = null;
    private Interceptor loggedAuthInterceptor = null;

    private OkHttpClient httpClient = null;
    private String selvarioBaseUrl = null;
    /**
     * Stays null when HMAC parameters are missing; asList then drops it, so clients are built
     * without HMAC.
     */
    private Interceptor hmacInterceptor = null;

    /**
     * Entries are looked up by the ApiURLSelector.ApiID constants; a missing key hands null to the
     * client factory as the base URL.
     */
    public RESTAPIClients(Map<String, String> urls) {
        this.urls = urls;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        // OkHttp's newBuilder() copies the current client's settings and interceptors, so only the
        // timeouts change: 3 s to connect and 20 s to read.
        APIHttpClient.replaceClient(
                APIHttpClient.getClient().newBuilder()
                        .connectTimeout(3, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .build()
        );

        // Scanning first keeps a second AndroidHeaderInterceptor from being stacked when onCreate
        // runs again against the same held client.
        boolean androidHeaderNeeded = true;
        for (Interceptor i : APIHttpClient.getClient().interceptors()) {
            if(i instanceof AndroidHeaderInterceptor){
                androidHeaderNeeded = false;
                break;
            }
        }

        if(androidHeaderNeeded){
            APIHttpClient.replaceClient(
                    APIHttpClient.getClient().newBuilder()
                            .addInterceptor(new AndroidHeaderInterceptor())
                            .build()
            );
        }

        // Taken after both replacements so the unauthenticated client has the timeouts and
        // headers.
        httpClient = APIHttpClient.getClient();


        //Initialize interceptors

        //Get HMAC Params
        try {
            HMACParamsProviderModule hmacModule = SelvarioClientApplication.from(this.context).getModule(HMACParamsProviderModule.class);
            // A missing module, user or secret, or any exception while looking them up, only
            // prints a message and leaves hmacInterceptor null.
            if(hmacModule == null || hmacModule.getHMACUser() == null || hmacModule.getHMACSecret() == null) {
                System.out.println("HMAC DISABLED");

            }else {
                hmacInterceptor = new HMACInterceptor("hmac-sha1", hmacModule.getHMACUser(), hmacModule.getHMACSecret(), null);
            }
        } catch (Exception e) {
            System.out.println("HMAC DISABLED");
        }

        //Initialize Clients

        // Create Unauth Clients
        RESTClientFactory tmpFactory = new RESTClientFactory<>(AuthAPIv1Client.AuthAPIv1ClientService.class);
        // The auth client gets the HMAC interceptor when one exists; with none, asList yields an
        // empty list.
        authClient = (AuthAPIv1Client.AuthAPIv1ClientService) tmpFactory.createClient(urls.get(ApiID.AUTH), asList(hmacInterceptor));
        tmpFactory = new RESTClientFactory<>(SelvarioAPIv2User.class);
        selvarioBaseUrl = urls.get(ApiID.SELVARIO);
        // With base B the user client points at B/api_noauth/user/v2 and gets no extra
        // interceptors.
        selvarioUserClient = (SelvarioAPIv2User) tmpFactory.createClient(selvarioBaseUrl +"/api_noauth/user/v2");

        //Register bus
        EventBus.getDefault().register(this);
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void onDestroy() {
        //Unsubscribe
        EventBus.getDefault().unregister(this);
    }


    // Manage Login
    @Subscribe
    public synchronized  void onEvent(LoginTask.LoginOkEvent event) {
        onLogin(event.userId, event.token);
    }

    // Manage Logout
    @Subscribe
    public synchronized void onEvent(LogoutTask.LogoutEvent event) {
        // Marks on the application that the notification token must be sent again, then clears the
        // login state.
        SelvarioClientApplication.from(context).setNeededToSendNotificationToken(true);
        onLogout();
    }

    //Login
    protected void onLogin(String userId, String authToken) {
        // Stores the login state first; the interceptor and every authenticated client below are
        // built from it.
        lastLoginDate = System.currentTimeMillis();
        loggedUserId = userId;
        loggedUserToken = authToken;

        //Create interceptor
        loggedAuthInterceptor = new APIAuthenticationInterceptor(userId, authToken);

        // Create logged clients
        RESTClientFactory tmpFactory = new RESTClientFactory<>(WFExecutionClientAPIv4Client.class);
        execClient = (WFExecutionClientAPIv4Client) tmpFactory.createClient(urls.get(ApiID.EXEC), asList(loggedAuthInterceptor));
        tmpFactory = new RESTClientFactory<>(DBClientAPIv2Client.class);
        dbClient = (DBClientAPIv2Client) tmpFactory.createClient(urls.get(ApiID.DB), asList(loggedAuthInterceptor));
        tmpFactory = new RESTClientFactory<>(SelvarioAPIv2Client.class);
        selvarioBaseUrl = urls.get(ApiID.SELVARIO);
        // Only this v2 client carries the HMAC interceptor, listed after the auth interceptor; the
        // exec, db and v3 clients get authentication alone.
        selvarioClient = (SelvarioAPIv2Client) tmpFactory.createClient(selvarioBaseUrl +"/api/client/v2", asList(loggedAuthInterceptor, hmacInterceptor));

        //Create Client v3
        selvarioClientAPIv3 = (SelvarioClientAPIv3Client) new RESTClientFactory<>(SelvarioClientAPIv3Client.class)
                .createClient(selvarioBaseUrl+"/api/client/v3", asList(loggedAuthInterceptor));

        //Create Logged HTTPClient
        httpClient = APIHttpClient.getClient().newBuilder()
                .addInterceptor(loggedAuthInterceptor)
                .build();
    }

    //Logout
    protected void onLogout() {
        // Reset date and logged user id
        lastLoginDate = 0;
        // Clearing the id is what makes isLoggedIn return false.
        loggedUserId = null;
        loggedUserToken = null;
        loggedAuthInterceptor = null;
        //Destroy logged clients
        execClient = null;
        dbClient = null;
        selvarioClient = null;
        selvarioClientAPIv3 = null;
        // Reverts to the held client without the auth interceptor; authClient and
        // selvarioUserClient are kept since they never depended on login.
        httpClient = APIHttpClient.getClient();

    }

    // Retrieve clients
    public AuthAPIv1Client.AuthAPIv1ClientService getAuthClient() {
        // Null only before onCreate has run.
        if (authClient == null) {
            throw new NoSuchElementException("AuthClient");
        }
        return authClient;
    }


    public DBClientAPIv2Client getDbClient() throws NoSuchElementException {
        if (dbClient == null) {
            throw new NoSuchElementException("DbClient");
        }
        return dbClient;
    }

    public WFExecutionClientAPIv4Client getExecClient() throws NoSuchElementException {
        if (execClient == null) {
            throw new NoSuchElementException("ExecClient");
        }
        return execClient;
    }

    public SelvarioAPIv2Client getSelvarioClient() throws NoSuchElementException {
        if (selvarioClient == null) {
            throw new NoSuchElementException("SelvarioClient");
        }
        return selvarioClient;
    }

    public SelvarioAPIv2User getSelvarioUserClient() {
        if (selvarioUserClient == null) {
            throw new NoSuchElementException("SelvarioUserClient");
        }
        return selvarioUserClient;
    }

    //Api Clients v3
    public SelvarioClientAPIv3Client getSelvarioClientv3() throws  NoSuchElementException{
        if(selvarioClientAPIv3 == null)
            throw new NoSuchElementException("ImagamesClientAPIv3");
        return selvarioClientAPIv3;
    }

    //Http Client
    public OkHttpClient getHttpClient(){
        // Null before onCreate, the shared client after it and after logout, and the
        // authenticated copy after login.
        return httpClient;
    }

    public String getLoggedUserId() {
        return loggedUserId;
    }

    public String resolveSelvarioImageUrl(String url){
        try {
            Uri uri = Uri.parse(url);

            if ("igrsc".equals(uri.getScheme())
                    && "image".equals(uri.getHost())
                    ){
                String path = uri.getPath();
                if(path.startsWith("/")){
                    path = path.substring(1);
                }

                return selvarioBaseUrl + "/api/client/v2/image/" + path;
            }
        } catch (Exception e){

        }

        return selvarioBaseUrl + "/api/client/v2/image/" + url;
    }

    public String resolveSelvarioAudioUrl(String url){
        try {
            Uri uri = Uri.parse(url);

            if ("igrsc".equals(uri.getScheme())
                    && "audio".equals(uri.getHost())
                    ){
                String path = uri.getPath();
                if(path.startsWith("/")){
                    path = path.substring(1);
                }

                return selvarioBaseUrl + "/api/client/v2/audio/" + path + "?authToken=" + loggedUserToken;
            }
        } catch (Exception e){

        }

        return selvarioBaseUrl + "/api/client/v2/audio/" + url + "?authToken=" + loggedUserToken;
    }

    public boolean isLoggedIn() {
        // Logged in means a user id is stored, set by onLogin and cleared by onLogout.
        return !(loggedUserId == null);
    }

    public long getLastLoginDate() {
        return lastLoginDate;
    }

    protected Context getContext() {
        return context;
    }

    protected HMACInterceptor getHmac() {
        return hmac;
    }

    protected Map<String, String> getUrls() {
        return urls;
    }

    protected Interceptor getLoggedAuthInterceptor() {
        return loggedAuthInterceptor;
    }

    /**
     * Returns a new list holding only the non-null arguments in their order, so optional
     * interceptors such as the HMAC one can be passed without checks; all-null arguments give an
     * empty list.
     */
    protected <T> List<T> asList(T... interceptors) {
        List<T> tmp = new ArrayList<>();
        for (T e : interceptors) {
            if (e!=null) {
                tmp.add(e);
            }
        }
        return tmp;
    }

}
