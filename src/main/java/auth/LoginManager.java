/*
 * Logs a user in over HTTP and turns the server's JSON reply into a saved session plus a single
 * result for the caller. login puts a fixed parameter into the form map, stores the callback and
 * the caller's identity in instance fields, and queues a form POST on the shared Volley queue.
 * Volley later calls onResponse or onErrorResponse on this same object, and those read the fields
 * set by login. A parse of a SUCCESS or LOGINOTP reply hands more than a hundred string fields to
 * ApiClient.saveLoginSession, shares the notice list, and reports through ResultCallback. Because
 * the fields are shared, a second login before the first reply arrives redirects that reply to the
 * newer callback and identity.
 */
package auth;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rechme.model.NoticeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import config.AppConfig;
import data.ApiClient;
import listener.ResultCallback;
import network.FormRequest;
import network.RequestQueues;
import report.CrashReporter;
import session.SessionHolder;

/**
 * Serves as both the success and the error listener for every request it builds, since login
 * passes this for both roles to FormRequest. Its mutable public fields carry the state of the
 * latest login into the asynchronous handlers.
 */
public class LoginManager implements Response.Listener<String>, Response.ErrorListener {


    public static final String LOG_TAG = "LoginManager";
    /**
     * Shared object made on the first getInstance call and then reused for the life of the
     * process.
     */
    public static LoginManager instance;
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Assigned only in getInstance and used by parseResponse to save the session. An object built
     * with the public constructor therefore depends on getInstance having run at least once
     * before.
     */
    public static ApiClient apiClient;
    /**
     * Replaced on each login. Every outcome of a pending request, whether success, parse failure
     * or network error, goes to whichever callback was set last.
     */
    public ResultCallback callback;
    /**
     * Raw list of NoticeBean filled by parseResponse. A new list is made at the start of every
     * parse, so each reply fully replaces the previous notices.
     */
    public List notices;
    /**
     * Holds "login" or "logout", set from the loggedIn flag in login. It is written into the saved
     * session only on the SUCCESS path; the LOGINOTP path passes "logout" whatever this holds.
     */
    public String loginState;
    /**
     * Not read from the reply. Both this and loginId come from the login arguments and are copied
     * into the saved session unchanged.
     */
    public String mobile;
    public String loginId;
    public boolean loggedIn;
    /**
     * Text attached to every CrashReporter report from this class. It reads "blank" until the
     * first login replaces it with the URL and parameter names.
     */
    public String requestDetails;


    /**
     * Starts logged out with placeholder report text. It takes the request queue shared through
     * RequestQueues, so requests from here and from other users of that queue run on one queue.
     */
    public LoginManager(Context context) {
        loginState = "logout";
        loggedIn = false;
        requestDetails = "blank";
        this.context = context;
        requestQueue = RequestQueues.getInstance(context).getRequestQueue();
    }

    /**
     * Keeps the Context passed on the first call only; later calls return the same object and
     * ignore their argument. The ApiClient is built with that same first context.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
            apiClient = new ApiClient(context);
        }
        return instance;
    }


    /**
     * Volley delivers the body as one string. All interpretation, including empty and non-JSON
     * bodies, happens in parseResponse.
     */
    @Override
    public void onResponse(String response) {
        parseResponse(response);

    }

    /**
     * Get error message and handle accordingly
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Turns a failed request into exactly one ERROR result for the callback and then always
        // sends a crash report.
        try {
            NetworkResponse response = error.networkResponse;

            // Volley gives no networkResponse for failures such as no connection or a timeout.
            // Those get the generic message.
            if (response != null && response.data != null) {
                // Maps a few HTTP codes to fixed messages. For example, 503 gives
                // MSG_SERVICE_UNAVAILABLE, while 401 or 403 fall to MSG_GENERIC_ERROR.
                int status = response.statusCode;

                if (status == 404) {
                    callback.onResult("ERROR", AppConfig.MSG_NOT_FOUND);
                } else if (status == 500) {
                    callback.onResult("ERROR", AppConfig.MSG_SERVER_ERROR);
                } else if (status == 503) {
                    callback.onResult("ERROR", AppConfig.MSG_SERVICE_UNAVAILABLE);
                } else if (status == 504) {
                    callback.onResult("ERROR", AppConfig.MSG_GATEWAY_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConfig.MSG_GENERIC_ERROR);
                }
                // Runs only when the failure carried a response body; failures without a
                // networkResponse are not logged here.
                if (AppConfig.DEBUG) {
                    Log.e(LOG_TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConfig.MSG_GENERIC_ERROR);
            }
        } catch (Exception e) {
            // Reached if the mapping above throws. The caller still gets the generic message
            // rather than no result.
            e.printStackTrace();
            callback.onResult("ERROR", AppConfig.MSG_GENERIC_ERROR);
        }
        // Runs after the callback on every error path, including the catch above. error.toString
        // carries the error's class and message, not the response body.
        CrashReporter.getInstance().report(new Exception(requestDetails + " " + error.toString()));
    }

    /**
     * Parse received response json object
     */
    public void parseResponse(String response) {
        try {
            // Cleared before the body is checked, so even a reply of "null" or "[]" leaves an
            // empty notice list.
            notices = new ArrayList<NoticeBean>();
            // These three bodies are treated as no data and reach the ELSE result at the end
            // rather than the JSON parser. For example, a body of "[]" yields onResult("ELSE",
            // "Server not Responding!").
            if (!(response.equals("null") || response.equals("") || response.equals("[]") )) {
                // Any other body that is not JSON object text throws here. The catch block below
                // then reports ERROR with its fixed message.
                JSONObject json = new JSONObject(response);

                // getString throws when a key is absent, so even a FAILED reply must carry both
                // statuscode and status, or it ends in the catch block.
                String statusCode = json.getString("statuscode");
                String status = json.getString("status");

                // Dispatches on statuscode: SUCCESS and LOGINOTP save a session, FAILED is passed
                // through as is, and any other value becomes ERROR carrying the server's status
                // text.
                if (statusCode.equals("SUCCESS")) {
                    // Each of the reads below is mandatory; one absent key throws and nothing is
                    // saved. getString also turns non-string values into text, so a numeric
                    // balance of 12.5 arrives as "12.5" and a boolean true as "true".
                    String balance = json.getString("balance");
                    String dmrBalance = json.getString("dmrbalance");
                    String lastLogin = json.getString("lastlogin");
                    String lastActivity = json.getString("lastactivity");
                    String email = json.getString("email");
                    String showAd = json.getString("showad");
                    String addUnitId = json.getString("addunitid");
                    String enableMobile = json.getString("enablemobile");
                    String enableDth = json.getString("enabledth");
                    String enableDataCard = json.getString("enabledatacard");
                    String enablePostpaid = json.getString("enablepostpaid");
                    String enableElectricity = json.getString("enableelectricity");
                    String enableGas = json.getString("enablegas");
                    String enableBroadband = json.getString("enablebroadband");
                    String enableInsurance = json.getString("enableinsurance");
                    String enableMoneyTransferImps = json.getString("enablemoneytransferimps");
                    String enableDthConnection = json.getString("enabledthconnection");
                    String enableBusBooking = json.getString("enablebusbooking");
                    String enableLandline = json.getString("enablelandline");
                    String enableWaterBill = json.getString("enablewaterbill");
                    String enableLoan = json.getString("enableloan");
                    String enableFastag = json.getString("enablefastag");
                    String enableCableTv = json.getString("enablecabletv");
                    String enableClubsAndAssociations = json.getString("enableclubsandassociations");
                    String enableCreditCard = json.getString("enablecreditcard");
                    String enableEducationFees = json.getString("enableeducationfees");
                    String enableHealthInsurance = json.getString("enablehealthinsurance");
                    String enableHospital = json.getString("enablehospital");
                    String enableHousingSociety = json.getString("enablehousingsociety");
                    String enableLifeInsurance = json.getString("enablelifeinsurance");
                    String enableLpgGas = json.getString("enablelpggas");
                    String enableMunicipalServices = json.getString("enablemunicipalservices");
                    String enableMunicipalTaxes = json.getString("enablemunicipaltaxes");
                    String enableMutualFund = json.getString("enablemutualfund");
                    String enableSubscriptionFees = json.getString("enablesubscriptionfees");
                    String firstName = json.getString("firstname");
                    String lastName = json.getString("lastname");
                    String outletName = json.getString("outletname");
                    String dob = json.getString("dob");
                    String role = json.getString("role");
                    String allowAddBalance = json.getString("allowaddbalance");
                    String allowReverseBalance = json.getString("allowreversebalance");
                    String allowRequestPayment = json.getString("allowrequestpayment");
                    String allowUpdatePaymentRequests = json.getString("allowupdatepaymentrequests");
                    String otpStatus = json.getString("otpstatus");
                    // Read only on this path. The LOGINOTP path writes "0" into the token slot
                    // instead of reading it.
                    String apiToken = json.getString("apiToken");
                    String showBackground = json.getString("showbackground");
                    String backgroundImagePath = json.getString("backgroundimagepath");
                    String enableClareImps = json.getString("enableclareimps");
                    String separateDmrBalance = json.getString("separatedmrbalance");
                    String iconPath = json.getString("iconpath");
                    String enableMembers = json.getString("enablemembers");
                    String aadhaarNumber = json.getString("aadhaarnumber");
                    String pancard = json.getString("pancard");
                    String gstin = json.getString("gstin");
                    String isAadharVerified = json.getString("isaadharverified");
                    String isPancardVerified = json.getString("ispancardverified");
                    String isGstinVerified = json.getString("isgstinverified");
                    String aadhaarFilePath = json.getString("aadhaarfilepath");
                    String pancardFilePath = json.getString("pancardfilepath");
                    String validateAadharAndPan = json.getString("validateaadharandpan");
                    String showCustomerMobileInElectricity = json.getString("showcustomermobileinelectricity");
                    String enableTranservDmr = json.getString("enabletranservedmr");
                    String downlineMasterDistPackage = json.getString("downlinemasterdistpackage");
                    String downlineDistributorPackage = json.getString("downlinedistributorpackage");
                    String downlineRetailerPackage = json.getString("downlineretailerpackage");
                    String enableEkoImps = json.getString("enableekoimps");
                    String allowCreateVendor = json.getString("allowcreatevendor");
                    String allowCreateDealer = json.getString("allowcreatedealer");
                    String allowCreateMDealer = json.getString("allowcreatemdealer");
                    String allowCreateSDealer = json.getString("allowcreatesdealer");
                    String saleTarget = json.getString("saletarget");
                    String totalSales = json.getString("totalsales");
                    String remainingTarget = json.getString("remainingtarget");
                    String totalSuccess = json.getString("totalsuccess");
                    String totalFailed = json.getString("totalfailed");
                    String totalPending = json.getString("totalpending");
                    String totalRefund = json.getString("totalrefund");
                    String enableInstantPayDmr = json.getString("enableinstantpaydmr");
                    String enableMPlan = json.getString("enablemplan");

                    // Payment-gateway switches, amount limits and keys. Like every value here,
                    // they are kept as text, so no range check is made on the minimum or maximum
                    // amounts.
                    String enablePg = json.getString("enablepg");
                    String pgMinAmt = json.getString("pgminamt");
                    String pgMaxAmt = json.getString("pgmaxamt");
                    String enablePgMain = json.getString("enablepgmain");
                    String enablePgDmr = json.getString("enablepgdmr");
                    String razorpayKey = json.getString("razorpay_key");
                    String razorpayKeyDmr = json.getString("razorpay_key_dmr");

                    String enableAeps = json.getString("enableaeps");
                    String enableAepsSettlement = json.getString("enableaepssettlement");
                    String enableEkoSettlement = json.getString("enableekosettlement");

                    String enableUpiNative = json.getString("enableupinative");
                    String enableScanToPay = json.getString("enablescantopay");
                    String showQrCode = json.getString("showqrcode");
                    String pgUpiNativeMinAmt = json.getString("pgupinativeminamt");
                    String pgUpiNativeMaxAmt = json.getString("pgupinativemaxamt");

                    String enableKyc = json.getString("enablekyc");
                    String kycStatus = json.getString("kycstatus");
                    String kycRemark = json.getString("kycremark");
                    String kycAadhaarNumber;
                    String kycPancard;
                    String kycAadhaarFilePath;
                    String kycAadhaarFile2Path;
                    String kycPancardFilePath;
                    String kycProfilePicturePath;
                    String kycShopPicturePath;

                    // kyc is optional, unlike the other keys. It is skipped when absent or when it
                    // holds JSON null, which getString renders as the text "null". When it is an
                    // object, all seven of its keys must exist.
                    if (json.has("kyc") && !json.getString("kyc").equals("null")) {
                        JSONObject kycJsonObject = json.getJSONObject("kyc");
                        kycAadhaarNumber = kycJsonObject.getString("aadhaarnumber");
                        kycPancard = kycJsonObject.getString("pancard");
                        kycAadhaarFilePath = kycJsonObject.getString("aadhaarfilepath");
                        kycAadhaarFile2Path = kycJsonObject.getString("aadhaarfile2path");
                        kycPancardFilePath = kycJsonObject.getString("pancardfilepath");
                        kycProfilePicturePath = kycJsonObject.getString("profilepicturepath");
                        kycShopPicturePath = kycJsonObject.getString("shoppicturepath");
                    } else {
                        // No KYC data means empty strings in all seven session slots, so readers
                        // of the session never see a null for these.
                        kycAadhaarNumber = "";
                        kycPancard = "";
                        kycAadhaarFilePath = "";
                        kycAadhaarFile2Path = "";
                        kycPancardFilePath = "";
                        kycProfilePicturePath = "";
                        kycShopPicturePath = "";
                    }

                    // notices must be present and must be an array; otherwise getJSONArray throws.
                    // Every entry needs both message and type.
                    JSONArray list = json.getJSONArray("notices");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        NoticeBean n = new NoticeBean();

                        n.setMessage(obj.getString("message"));
                        n.setType(obj.getString("type"));
                        // Entries are kept in the server's order.
                        notices.add(n);
                    }

                    String lastRechargeProviderName;
                    String lastRechargeMobileNumber;
                    String lastRechargeTimeStamp;
                    String lastRechargeAmount;
                    String lastRechargeStatus;


                    // lastrecharge must exist, because getString throws when it is absent. A JSON
                    // null here reads as "null" and takes the default branch.
                    if (!json.getString("lastrecharge").equals("null")) {
                        JSONObject jsonObject = json.getJSONObject("lastrecharge");
                        lastRechargeProviderName = jsonObject.getString("providername");
                        lastRechargeMobileNumber = jsonObject.getString("mn");
                        lastRechargeAmount = jsonObject.getString("amt");
                        lastRechargeTimeStamp = jsonObject.getString("timestamp");
                        lastRechargeStatus = jsonObject.getString("status");

                    } else {
                        lastRechargeProviderName = "";
                        lastRechargeMobileNumber = "";
                        // Defaults when there is no last recharge: the amount is "0.0", the
                        // timestamp is the literal text "null", and the other fields are empty.
                        lastRechargeAmount = "0.0";
                        lastRechargeTimeStamp = "null";
                        lastRechargeStatus = "";
                    }

                    // The session is saved and the caller notified only when otpstatus reads
                    // exactly "false". A JSON boolean false also matches, because getString
                    // renders it as "false".
                    if (otpStatus.equals("false")) {
                        // Arguments are positional strings, and their order here differs from the
                        // order they were read in (enablePostpaid comes before enableDth, for
                        // example). Adding or moving a field means matching its exact slot in
                        // ApiClient.saveLoginSession. The literal arguments fill fixed slots.
                        apiClient.saveLoginSession(context, loginState, mobile, loginId, balance, lastLogin, lastActivity, email, showAd, addUnitId, apiToken, "hi", firstName, lastName, outletName, enableMobile, enablePostpaid, enableDth, enableDataCard, enableElectricity, enableGas, enableBroadband, enableInsurance, enableMoneyTransferImps, enableDthConnection, enableBusBooking, enableLandline, enableWaterBill, dob, role, lastRechargeProviderName, lastRechargeMobileNumber, lastRechargeAmount, lastRechargeTimeStamp, lastRechargeStatus, allowAddBalance, allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareImps, separateDmrBalance, dmrBalance, iconPath, enableMembers, aadhaarNumber, pancard, gstin, isAadharVerified, isPancardVerified, isGstinVerified, aadhaarFilePath, pancardFilePath, validateAadharAndPan, "", showCustomerMobileInElectricity, enableTranservDmr, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, allowCreateVendor, allowCreateDealer, allowCreateMDealer, allowCreateSDealer, enableInstantPayDmr, enableEkoImps, kycAadhaarNumber, kycPancard, kycAadhaarFilePath, kycAadhaarFile2Path, kycPancardFilePath, kycProfilePicturePath, kycShopPicturePath, enableKyc, kycStatus, kycRemark, enableMPlan, saleTarget, totalSales, remainingTarget, totalSuccess, totalFailed, totalPending, totalRefund, pgMinAmt, pgMaxAmt, enablePg, enableAeps, enableAepsSettlement, enableEkoSettlement, enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr, enableUpiNative, enableScanToPay, showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt, enableLoan, enableFastag, enableCableTv, enableClubsAndAssociations, enableCreditCard, enableEducationFees, enableHealthInsurance, enableHospital, enableHousingSociety, enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes, enableMutualFund, enableSubscriptionFees);
                        // The same list object goes to both SessionHolder and apiClient, so later
                        // changes through one are seen by the other.
                        SessionHolder.notices = notices;
                        apiClient.setNotices(notices);
                        // Stores the raw reply body as received, in addition to the parsed fields.
                        apiClient.saveResponse(response);
                        // The caller receives "SUCCESS" and the server's status text.
                        callback.onResult(statusCode, status);
                    }
                } else if (statusCode.equals("LOGINOTP")) {

                    // Reads the same keys as the SUCCESS branch except apiToken, with the same
                    // rule that any absent key throws into the catch block.
                    String balance = json.getString("balance");
                    String dmrBalance = json.getString("dmrbalance");
                    String lastLogin = json.getString("lastlogin");
                    String lastActivity = json.getString("lastactivity");
                    String email = json.getString("email");
                    String showAd = json.getString("showad");
                    String addUnitId = json.getString("addunitid");
                    String enableMobile = json.getString("enablemobile");
                    String enableDth = json.getString("enabledth");
                    String enableDataCard = json.getString("enabledatacard");
                    String enablePostpaid = json.getString("enablepostpaid");
                    String enableElectricity = json.getString("enableelectricity");
                    String enableGas = json.getString("enablegas");
                    String enableBroadband = json.getString("enablebroadband");
                    String enableInsurance = json.getString("enableinsurance");
                    String enableMoneyTransferImps = json.getString("enablemoneytransferimps");
                    String enableDthConnection = json.getString("enabledthconnection");
                    String enableBusBooking = json.getString("enablebusbooking");
                    String enableLandline = json.getString("enablelandline");
                    String enableWaterBill = json.getString("enablewaterbill");
                    String enableLoan = json.getString("enableloan");
                    String enableFastag = json.getString("enablefastag");
                    String enableCableTv = json.getString("enablecabletv");
                    String enableClubsAndAssociations = json.getString("enableclubsandassociations");
                    String enableCreditCard = json.getString("enablecreditcard");
                    String enableEducationFees = json.getString("enableeducationfees");
                    String enableHealthInsurance = json.getString("enablehealthinsurance");
                    String enableHospital = json.getString("enablehospital");
                    String enableHousingSociety = json.getString("enablehousingsociety");
                    String enableLifeInsurance = json.getString("enablelifeinsurance");
                    String enableLpgGas = json.getString("enablelpggas");
                    String enableMunicipalServices = json.getString("enablemunicipalservices");
                    String enableMunicipalTaxes = json.getString("enablemunicipaltaxes");
                    String enableMutualFund = json.getString("enablemutualfund");
                    String enableSubscriptionFees = json.getString("enablesubscriptionfees");
                    String firstName = json.getString("firstname");
                    String lastName = json.getString("lastname");
                    String outletName = json.getString("outletname");
                    String dob = json.getString("dob");
                    String role = json.getString("role");
                    String allowAddBalance = json.getString("allowaddbalance");
                    String allowReverseBalance = json.getString("allowreversebalance");
                    String allowRequestPayment = json.getString("allowrequestpayment");
                    String allowUpdatePaymentRequests = json.getString("allowupdatepaymentrequests");
                    // Decides below whether this branch saves anything. Here the value must read
                    // "true", the opposite of the SUCCESS branch.
                    String otpStatus = json.getString("otpstatus");
                    String showBackground = json.getString("showbackground");
                    String backgroundImagePath = json.getString("backgroundimagepath");
                    String enableClareImps = json.getString("enableclareimps");
                    String separateDmrBalance = json.getString("separatedmrbalance");
                    String iconPath = json.getString("iconpath");
                    String enableMembers = json.getString("enablemembers");
                    String aadhaarNumber = json.getString("aadhaarnumber");
                    String pancard = json.getString("pancard");
                    String gstin = json.getString("gstin");
                    String isAadharVerified = json.getString("isaadharverified");
                    String isPancardVerified = json.getString("ispancardverified");
                    String isGstinVerified = json.getString("isgstinverified");
                    String aadhaarFilePath = json.getString("aadhaarfilepath");
                    String pancardFilePath = json.getString("pancardfilepath");
                    String validateAadharAndPan = json.getString("validateaadharandpan");
                    String showCustomerMobileInElectricity = json.getString("showcustomermobileinelectricity");
                    String enableTranservDmr = json.getString("enabletranservedmr");
                    String downlineMasterDistPackage = json.getString("downlinemasterdistpackage");
                    String downlineDistributorPackage = json.getString("downlinedistributorpackage");
                    String downlineRetailerPackage = json.getString("downlineretailerpackage");
                    String enableEkoImps = json.getString("enableekoimps");
                    String allowCreateVendor = json.getString("allowcreatevendor");
                    String allowCreateDealer = json.getString("allowcreatedealer");
                    String allowCreateMDealer = json.getString("allowcreatemdealer");
                    String allowCreateSDealer = json.getString("allowcreatesdealer");
                    String saleTarget = json.getString("saletarget");
                    String totalSales = json.getString("totalsales");
                    String remainingTarget = json.getString("remainingtarget");
                    String totalSuccess = json.getString("totalsuccess");
                    String totalFailed = json.getString("totalfailed");
                    String totalPending = json.getString("totalpending");
                    String totalRefund = json.getString("totalrefund");
                    String enableInstantPayDmr = json.getString("enableinstantpaydmr");
                    String enableMPlan = json.getString("enablemplan");


                    String enablePg = json.getString("enablepg");
                    String pgMinAmt = json.getString("pgminamt");
                    String pgMaxAmt = json.getString("pgmaxamt");
                    String enablePgMain = json.getString("enablepgmain");
                    String enablePgDmr = json.getString("enablepgdmr");
                    String razorpayKey = json.getString("razorpay_key");
                    String razorpayKeyDmr = json.getString("razorpay_key_dmr");

                    String enableAeps = json.getString("enableaeps");
                    String enableAepsSettlement = json.getString("enableaepssettlement");
                    String enableEkoSettlement = json.getString("enableekosettlement");

                    String enableUpiNative = json.getString("enableupinative");
                    String enableScanToPay = json.getString("enablescantopay");
                    String showQrCode = json.getString("showqrcode");
                    String pgUpiNativeMinAmt = json.getString("pgupinativeminamt");
                    String pgUpiNativeMaxAmt = json.getString("pgupinativemaxamt");

                    String enableKyc = json.getString("enablekyc");
                    String kycStatus = json.getString("kycstatus");
                    // Same optional handling as on the SUCCESS path.
                    String kycRemark = json.getString("kycremark"); 
                    String kycAadhaarNumber;
                    String kycPancard;
                    String kycAadhaarFilePath;
                    String kycAadhaarFile2Path;
                    String kycPancardFilePath;
                    String kycProfilePicturePath;
                    String kycShopPicturePath;
                    // Same optional kyc rule as above: absent or JSON null gives empty strings,
                    // and an object must hold all seven keys.
                    if (json.has("kyc") && !json.getString("kyc").equals("null")) {
                        JSONObject kycJsonObject = json.getJSONObject("kyc");
                        kycAadhaarNumber = kycJsonObject.getString("aadhaarnumber");
                        kycPancard = kycJsonObject.getString("pancard");
                        kycAadhaarFilePath = kycJsonObject.getString("aadhaarfilepath");
                        kycAadhaarFile2Path = kycJsonObject.getString("aadhaarfile2path");
                        kycPancardFilePath = kycJsonObject.getString("pancardfilepath");
                        kycProfilePicturePath = kycJsonObject.getString("profilepicturepath");
                        kycShopPicturePath = kycJsonObject.getString("shoppicturepath");
                    } else {
                        kycAadhaarNumber = "";
                        kycPancard = "";
                        kycAadhaarFilePath = "";
                        kycAadhaarFile2Path = "";
                        kycPancardFilePath = "";
                        kycProfilePicturePath = "";
                        kycShopPicturePath = "";
                    }


                    // Rebuilds notices exactly as on the SUCCESS path, with the array required and
                    // each entry needing message and type.
                    JSONArray list = json.getJSONArray("notices");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        NoticeBean n = new NoticeBean();

                        n.setMessage(obj.getString("message"));
                        n.setType(obj.getString("type"));
                        notices.add(n);
                    }

                    String lastRechargeProviderName;
                    String lastRechargeMobileNumber;
                    String lastRechargeTimeStamp;
                    String lastRechargeAmount;
                    String lastRechargeStatus;


                    // Same rule as the SUCCESS path: the key must exist, and only a JSON null
                    // falls back to the defaults below.
                    if (!json.getString("lastrecharge").equals("null")) {
                        JSONObject jsonObject = json.getJSONObject("lastrecharge");
                        lastRechargeProviderName = jsonObject.getString("providername");
                        lastRechargeMobileNumber = jsonObject.getString("mn");
                        lastRechargeAmount = jsonObject.getString("amt");
                        lastRechargeTimeStamp = jsonObject.getString("timestamp");
                        lastRechargeStatus = jsonObject.getString("status");

                    } else {
                        lastRechargeProviderName = "";
                        lastRechargeMobileNumber = "";
                        lastRechargeAmount = "0.0";
                        lastRechargeTimeStamp = "null";
                        lastRechargeStatus = "";
                    }

                    // Saves only when otpstatus reads "true". The state slot is fixed to "logout"
                    // and the token slot to "0" regardless of the loggedIn argument given to
                    // login.
                    if (otpStatus.equals("true")) {
                        // Same positional argument list as the SUCCESS call apart from the state
                        // and token slots, so the two calls must be changed together.
                        apiClient.saveLoginSession(context, "logout", mobile, loginId, balance, lastLogin, lastActivity, email, showAd, addUnitId, "0", "hi", firstName, lastName, outletName, enableMobile, enablePostpaid, enableDth, enableDataCard, enableElectricity, enableGas, enableBroadband, enableInsurance, enableMoneyTransferImps, enableDthConnection, enableBusBooking, enableLandline, enableWaterBill, dob, role, lastRechargeProviderName, lastRechargeMobileNumber, lastRechargeAmount, lastRechargeTimeStamp, lastRechargeStatus, allowAddBalance, allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareImps, separateDmrBalance, dmrBalance, iconPath, enableMembers, aadhaarNumber, pancard, gstin, isAadharVerified, isPancardVerified, isGstinVerified, aadhaarFilePath, pancardFilePath, validateAadharAndPan, "", showCustomerMobileInElectricity, enableTranservDmr, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, allowCreateVendor, allowCreateDealer, allowCreateMDealer, allowCreateSDealer, enableInstantPayDmr, enableEkoImps, kycAadhaarNumber, kycPancard, kycAadhaarFilePath, kycAadhaarFile2Path, kycPancardFilePath, kycProfilePicturePath, kycShopPicturePath, enableKyc, kycStatus, kycRemark, enableMPlan, saleTarget, totalSales, remainingTarget, totalSuccess, totalFailed, totalPending, totalRefund, pgMinAmt, pgMaxAmt, enablePg, enableAeps, enableAepsSettlement, enableEkoSettlement, enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr, enableUpiNative, enableScanToPay, showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt, enableLoan, enableFastag, enableCableTv, enableClubsAndAssociations, enableCreditCard, enableEducationFees, enableHealthInsurance, enableHospital, enableHousingSociety, enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes, enableMutualFund, enableSubscriptionFees);
                        SessionHolder.notices = notices;
                        apiClient.setNotices(notices);
                        apiClient.saveResponse(response);
                        // The caller receives "LOGINOTP" as the code, which lets it tell this
                        // result from SUCCESS.
                        callback.onResult(statusCode, status);
                    }
                } else if (statusCode.equals("FAILED")) {
                    // FAILED needs no further keys and is passed straight through with the
                    // server's status message.
                    callback.onResult(statusCode, status);
                } else {
                    // An unknown code is reported as ERROR but keeps the server's own status text.
                    // For example, statuscode "BLOCKED" with status "Account locked" yields
                    // onResult("ERROR", "Account locked").
                    callback.onResult("ERROR", status);
                }
            } else {
                // Reached only for the three no-data bodies checked at the top of the try block.
                callback.onResult("ELSE", "Server not Responding!");

            }
        } catch (Exception e) {
            // Whatever failed, whether parsing, a missing key or a throwing callback, the caller
            // gets this fixed message. CrashReporter gets requestDetails and the kind of failure,
            // but not the reply, which can hold the token and identity numbers.
            callback.onResult("ERROR", "Something wrong happening!!!");
            // Only the exception's class name is reported, for example org.json.JSONException for
            // an absent key, not its message.
            CrashReporter.getInstance().report(new Exception(requestDetails + " " + e.getClass().getName()));
            if (AppConfig.DEBUG) {
                Log.e(LOG_TAG, e.toString());
            }

        }


        // Sits after the try block, so in debug builds it runs for every reply, whether parsed,
        // rejected or failed.
        if (AppConfig.DEBUG) {
            Log.e(LOG_TAG, "Response  :: " + response);
        }

    }

    /**
     * Initialize url, post parameters and perform volley call
     */
    public void login(ResultCallback callback, String mobile, String loginId, boolean loggedIn, String URL, Map postParam) {
        // Writes into the caller's own map, so that map also carries the extra parameter after
        // this call.
        postParam.put(AppConfig.PARAM_KEY, AppConfig.PARAM_VALUE);
        // A short-lived value; it is overwritten before the request is queued.
        requestDetails = postParam.keySet().toString();
        // All per-request state is stored before the request is queued, so the handlers read this
        // call's values once the reply arrives.
        this.callback = callback;
        this.mobile = mobile;
        this.loginId = loginId;
        this.loggedIn = loggedIn;
        // Only this flag decides loginState, and the SUCCESS path is the only one that saves it.
        if (loggedIn) {
            loginState = "login";
        } else {
            loginState = "logout";
        }


        // Passes this as both the response and the error listener, so every outcome returns to
        // onResponse or onErrorResponse above.
        Request request = new FormRequest(URL, postParam, this, this);
        if (AppConfig.DEBUG) {
            Log.e(LOG_TAG, URL.toString() + postParam.toString());
        }
        // This is the text onErrorResponse and the parse catch block attach to their CrashReporter
        // calls: the URL plus the key names, without values.
        requestDetails = URL.toString() + postParam.keySet().toString();
        // The timeout is 5 * 60 * 1000 = 300000 ms, five minutes per attempt. Retry count and
        // backoff use Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Returns at once. The result arrives later through the listeners, and the callback field
        // must still be this call's by then.
        requestQueue.add(request);
    }
}
