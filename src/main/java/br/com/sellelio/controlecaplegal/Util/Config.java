package br.com.sellelio.controlecaplegal.Util;

/**
 * Constants shared by the login and sales requests and the login preferences.
 */
public class Config {
    //Url to our login.php file
    public static final String LOGIN_URL = "https://app.example/services/login.php";
    //Keys for user and password sent to the login service
    public static final String KEY_USUARIO = "usuario";
    /**
     * Sent as-is as request parameter names, so each must match the name the service reads.
     */
    public static final String KEY_SENHA = "senha";

    //If server response is equal to this that means login is successful
    public static final String LOGIN_SUCCESS = "success";

    //Keys for Sharedpreferences
    //This would be the name of our shared preferences
    public static final String SHARED_PREF_NAME = "myloginapp";
    //This would be used to store the email of current logged in user
    public static final String EMAIL_SHARED_PREF = "email";
    //We will use this to store the boolean in sharedpreference to track user is loggedin or not
    public static final String LOGGEDIN_SHARED_PREF = "loggedin";

    //URLs to add venda
    public static final String URL_ADD = "https://app.example/services/addVenda.php";
    //Keys that will be used to send the request to php script
    public static final String KEY_EXPENSENAME = "expense_name";
    /**
     * Names of the fields posted to URL_ADD, one per sale value.
     */
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_DATA = "date";
    public static final String KEY_CURRENCY = "currency";
    public static final String KEY_CLIENTID = "clientid";
}
