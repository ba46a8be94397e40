/*
 * Persists a logged-in user's session as string values in the private SharedPreferences file named
 * by PREFS_NAME, each under a key spelled exactly like the parameter that carries it.
 * saveLoginSession writes the whole set through one editor. saveResponse adds the raw reply text
 * to the same file under "response", so a later getAll() returns both together. The object also
 * keeps the context it was built with, which saveResponse uses, and a notices list that setNotices
 * replaces; nothing in this class reads that list back. The two saves may run in either order,
 * since each only puts its own keys and clears nothing else.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Keeps the logged-in session in SharedPreferences, each value under the name of its parameter.
 */
public class ApiClient {


    /**
     * Name of the preferences file; the test and the example open it through this constant, so
     * renaming it moves everything they read.
     */
    public static final String PREFS_NAME = "session";
    /**
     * Used only by saveResponse; saveLoginSession writes through the context passed to it instead.
     */
    public Context context;
    /**
     * Raw list with no element type; set by setNotices and not read anywhere in this class.
     */
    public List notices;


    /**
     * Stores the context as given, without switching to the application context.
     */
    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * The values are matched by position, in the order of the arguments at LoginManager's call.
     */
    public void saveLoginSession(Context context, String loginState, String mobile, String loginId, String balance, String lastLogin, String lastActivity, String email, String showAd, String addUnitId, String apiToken, String greeting, String firstName, String lastName, String outletName, String enableMobile, String enablePostpaid, String enableDth, String enableDataCard, String enableElectricity, String enableGas, String enableBroadband, String enableInsurance, String enableMoneyTransferImps, String enableDthConnection, String enableBusBooking, String enableLandline, String enableWaterBill, String dob, String role, String lastRechargeProviderName, String lastRechargeMobileNumber, String lastRechargeAmount, String lastRechargeTimeStamp, String lastRechargeStatus, String allowAddBalance, String allowReverseBalance, String allowRequestPayment, String allowUpdatePaymentRequests, String showBackground, String backgroundImagePath, String enableClareImps, String separateDmrBalance, String dmrBalance, String iconPath, String enableMembers, String aadhaarNumber, String pancard, String gstin, String isAadharVerified, String isPancardVerified, String isGstinVerified, String aadhaarFilePath, String pancardFilePath, String validateAadharAndPan, String blank, String showCustomerMobileInElectricity, String enableTranservDmr, String downlineMasterDistPackage, String downlineDistributorPackage, String downlineRetailerPackage, String allowCreateVendor, String allowCreateDealer, String allowCreateMDealer, String allowCreateSDealer, String enableInstantPayDmr, String enableEkoImps, String kycAadhaarNumber, String kycPancard, String kycAadhaarFilePath, String kycAadhaarFile2Path, String kycPancardFilePath, String kycProfilePicturePath, String kycShopPicturePath, String enableKyc, String kycStatus, String kycRemark, String enableMPlan, String saleTarget, String totalSales, String remainingTarget, String totalSuccess, String totalFailed, String totalPending, String totalRefund, String pgMinAmt, String pgMaxAmt, String enablePg, String enableAeps, String enableAepsSettlement, String enableEkoSettlement, String enablePgMain, String enablePgDmr, String razorpayKey, String razorpayKeyDmr, String enableUpiNative, String enableScanToPay, String showQrCode, String pgUpiNativeMinAmt, String pgUpiNativeMaxAmt, String enableLoan, String enableFastag, String enableCableTv, String enableClubsAndAssociations, String enableCreditCard, String enableEducationFees, String enableHealthInsurance, String enableHospital, String enableHousingSociety, String enableLifeInsurance, String enableLpgGas, String enableMunicipalServices, String enableMunicipalTaxes, String enableMutualFund, String enableSubscriptionFees) {
        // All values go through one editor, so they land as a single edit; keys already in the
        // file but not written here, such as "response", are left as they are. Every parameter is
        // a String, so the compiler cannot catch two arguments passed in swapped positions. The
        // test's check of each saved key against the reply field with the same lowercased name
        // catches such a swap, for example "loginId" against "loginid".
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Holds whatever state string the caller passes; the test expects "login" after a password
        // login and "logout" after an OTP login. As with every key here, a null value removes the
        // key instead of storing one, since putString with null acts as remove.
        editor.putString("loginState", loginState);
        editor.putString("mobile", mobile);
        editor.putString("loginId", loginId);
        editor.putString("balance", balance);
        editor.putString("lastLogin", lastLogin);
        editor.putString("lastActivity", lastActivity);
        editor.putString("email", email);
        editor.putString("showAd", showAd);
        editor.putString("addUnitId", addUnitId);
        // The caller decides this value; after an OTP login the test expects "0" here rather than
        // a value from the reply.
        editor.putString("apiToken", apiToken);
        editor.putString("greeting", greeting);
        editor.putString("firstName", firstName);
        editor.putString("lastName", lastName);
        editor.putString("outletName", outletName);
        editor.putString("enableMobile", enableMobile);
        editor.putString("enablePostpaid", enablePostpaid);
        editor.putString("enableDth", enableDth);
        editor.putString("enableDataCard", enableDataCard);
        editor.putString("enableElectricity", enableElectricity);
        editor.putString("enableGas", enableGas);
        editor.putString("enableBroadband", enableBroadband);
        editor.putString("enableInsurance", enableInsurance);
        editor.putString("enableMoneyTransferImps", enableMoneyTransferImps);
        editor.putString("enableDthConnection", enableDthConnection);
        editor.putString("enableBusBooking", enableBusBooking);
        editor.putString("enableLandline", enableLandline);
        editor.putString("enableWaterBill", enableWaterBill);
        editor.putString("dob", dob);
        editor.putString("role", role);
        editor.putString("lastRechargeProviderName", lastRechargeProviderName);
        editor.putString("lastRechargeMobileNumber", lastRechargeMobileNumber);
        // Stored exactly as the caller formats it: the test expects "199.00" from a full reply and
        // "0.0" when the reply's lastrecharge is JSON null, so any number formatting happens
        // before this call.
        editor.putString("lastRechargeAmount", lastRechargeAmount);
        editor.putString("lastRechargeTimeStamp", lastRechargeTimeStamp);
        editor.putString("lastRechargeStatus", lastRechargeStatus);
        editor.putString("allowAddBalance", allowAddBalance);
        editor.putString("allowReverseBalance", allowReverseBalance);
        editor.putString("allowRequestPayment", allowRequestPayment);
        editor.putString("allowUpdatePaymentRequests", allowUpdatePaymentRequests);
        editor.putString("showBackground", showBackground);
        editor.putString("backgroundImagePath", backgroundImagePath);
        editor.putString("enableClareImps", enableClareImps);
        editor.putString("separateDmrBalance", separateDmrBalance);
        editor.putString("dmrBalance", dmrBalance);
        editor.putString("iconPath", iconPath);
        editor.putString("enableMembers", enableMembers);
        editor.putString("aadhaarNumber", aadhaarNumber);
        editor.putString("pancard", pancard);
        editor.putString("gstin", gstin);
        editor.putString("isAadharVerified", isAadharVerified);
        editor.putString("isPancardVerified", isPancardVerified);
        editor.putString("isGstinVerified", isGstinVerified);
        editor.putString("aadhaarFilePath", aadhaarFilePath);
        editor.putString("pancardFilePath", pancardFilePath);
        editor.putString("validateAadharAndPan", validateAadharAndPan);
        // Saved under the key "blank" like any other argument; only its position in the call ties
        // it to a reply value.
        editor.putString("blank", blank);
        editor.putString("showCustomerMobileInElectricity", showCustomerMobileInElectricity);
        editor.putString("enableTranservDmr", enableTranservDmr);
        editor.putString("downlineMasterDistPackage", downlineMasterDistPackage);
        editor.putString("downlineDistributorPackage", downlineDistributorPackage);
        editor.putString("downlineRetailerPackage", downlineRetailerPackage);
        editor.putString("allowCreateVendor", allowCreateVendor);
        editor.putString("allowCreateDealer", allowCreateDealer);
        editor.putString("allowCreateMDealer", allowCreateMDealer);
        editor.putString("allowCreateSDealer", allowCreateSDealer);
        editor.putString("enableInstantPayDmr", enableInstantPayDmr);
        editor.putString("enableEkoImps", enableEkoImps);
        // The kyc-prefixed values are a separate set from the unprefixed aadhaarNumber, pancard
        // and file-path keys above. The test expects kycPancard to be an empty string when the
        // reply has no kyc object, so absent data arrives here as "" rather than null.
        editor.putString("kycAadhaarNumber", kycAadhaarNumber);
        editor.putString("kycPancard", kycPancard);
        editor.putString("kycAadhaarFilePath", kycAadhaarFilePath);
        editor.putString("kycAadhaarFile2Path", kycAadhaarFile2Path);
        editor.putString("kycPancardFilePath", kycPancardFilePath);
        editor.putString("kycProfilePicturePath", kycProfilePicturePath);
        editor.putString("kycShopPicturePath", kycShopPicturePath);
        editor.putString("enableKyc", enableKyc);
        editor.putString("kycStatus", kycStatus);
        editor.putString("kycRemark", kycRemark);
        editor.putString("enableMPlan", enableMPlan);
        editor.putString("saleTarget", saleTarget);
        editor.putString("totalSales", totalSales);
        editor.putString("remainingTarget", remainingTarget);
        editor.putString("totalSuccess", totalSuccess);
        editor.putString("totalFailed", totalFailed);
        editor.putString("totalPending", totalPending);
        editor.putString("totalRefund", totalRefund);
        editor.putString("pgMinAmt", pgMinAmt);
        editor.putString("pgMaxAmt", pgMaxAmt);
        editor.putString("enablePg", enablePg);
        editor.putString("enableAeps", enableAeps);
        editor.putString("enableAepsSettlement", enableAepsSettlement);
        editor.putString("enableEkoSettlement", enableEkoSettlement);
        editor.putString("enablePgMain", enablePgMain);
        editor.putString("enablePgDmr", enablePgDmr);
        editor.putString("razorpayKey", razorpayKey);
        editor.putString("razorpayKeyDmr", razorpayKeyDmr);
        editor.putString("enableUpiNative", enableUpiNative);
        editor.putString("enableScanToPay", enableScanToPay);
        editor.putString("showQrCode", showQrCode);
        editor.putString("pgUpiNativeMinAmt", pgUpiNativeMinAmt);
        editor.putString("pgUpiNativeMaxAmt", pgUpiNativeMaxAmt);
        editor.putString("enableLoan", enableLoan);
        editor.putString("enableFastag", enableFastag);
        editor.putString("enableCableTv", enableCableTv);
        editor.putString("enableClubsAndAssociations", enableClubsAndAssociations);
        editor.putString("enableCreditCard", enableCreditCard);
        editor.putString("enableEducationFees", enableEducationFees);
        editor.putString("enableHealthInsurance", enableHealthInsurance);
        editor.putString("enableHospital", enableHospital);
        editor.putString("enableHousingSociety", enableHousingSociety);
        editor.putString("enableLifeInsurance", enableLifeInsurance);
        editor.putString("enableLpgGas", enableLpgGas);
        editor.putString("enableMunicipalServices", enableMunicipalServices);
        editor.putString("enableMunicipalTaxes", enableMunicipalTaxes);
        editor.putString("enableMutualFund", enableMutualFund);
        editor.putString("enableSubscriptionFees", enableSubscriptionFees);
        // apply updates the in-memory map at once and writes the file in the background, so a
        // getAll() right after this call already sees the values. It reports no failure, unlike
        // commit, which returns whether the write succeeded.
        editor.apply();
    }

    /**
     * Keeps the list reference as given, without copying; the test and the example read notices
     * from SessionHolder.notices, not from this field.
     */
    public void setNotices(List notices) {
        this.notices = notices;
    }

    /**
     * Saves the raw reply of the last login under "response".
     */
    public void saveResponse(String response) {
        // Uses the context from the constructor and its own editor, so this is a separate edit
        // from saveLoginSession. The test expects the stored text to equal the reply exactly, and
        // the example drops this key before printing the session.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("response", response).apply();
    }
}
