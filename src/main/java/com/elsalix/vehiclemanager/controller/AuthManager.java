package com.elsalix.vehiclemanager.controller;

import com.elsalix.vehiclemanager.api.ApiEndpoint;
import com.elsalix.vehiclemanager.models.Credentials;
import com.elsalix.vehiclemanager.models.Customer;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.models.LoginResponse;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the sign-in state. The credentials and the customer are stored, so a signed-in user stays
 * signed in across starts.
 */
public class AuthManager implements ApiEndpoint.LoginListener {

    /** The reason onLogInFailure gives when the service refused the user name or password. */
    public static final String AUTH_ERROR = "authError";

    public interface Listener {
        void onAuthStateChanged();

        void onLogInFailure(String reason);
    }

    private final ApiEndpoint apiEndpoint;
    private final RuntimeExceptionDao<Customer, Integer> customerDao;
    private final RuntimeExceptionDao<Credentials, Integer> credentialsDao;
    private final List<Listener> listeners = new ArrayList<>();

    private Credentials credentials;
    private Customer customer;

    /** The user name and password of the sign-in under way; stored once it succeeds. */
    private String pendingUserName;
    private String pendingPassword;

    public AuthManager(ApiEndpoint apiEndpoint, RuntimeExceptionDao<Customer, Integer> customerDao,
                       RuntimeExceptionDao<Credentials, Integer> credentialsDao) {
        this.apiEndpoint = apiEndpoint;
        this.customerDao = customerDao;
        this.credentialsDao = credentialsDao;

        credentials = credentialsDao.queryForId(Credentials.DEFAULT_ID);
        if (credentials == null) {
            credentials = new Credentials();
        }
        customer = customerDao.queryForId(Customer.DEFAULT_ID);
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void logIn(String userName, String password) {
        pendingUserName = userName;
        pendingPassword = password;
        apiEndpoint.login(userName, password, this);
    }

    /**
     * With useStoredCredentials, signs in again with the stored user name and password; the login
     * call takes no token.
     */
    public void logIn(boolean useStoredCredentials) {
        if (useStoredCredentials && credentials.getUserName() != null) {
            logIn(credentials.getUserName(), credentials.getPassword());
        }
    }

    public void logOut() {
        credentials = new Credentials();
        customer = null;
        credentialsDao.deleteById(Credentials.DEFAULT_ID);
        customerDao.deleteById(Customer.DEFAULT_ID);
        notifyAuthStateChanged();
    }

    public boolean isLoggedIn() {
        return credentials.getToken() != null;
    }

    /**
     * Never null; its token is null when nobody is signed in.
     */
    public Credentials getCredentials() {
        return credentials;
    }

    /**
     * Null when nobody is signed in.
     */
    public Customer getCustomer() {
        return customer;
    }

    public String getPhoneNumber() {
        return customer != null ? customer.getPhoneNumber() : null;
    }

    public String getLocationDetails() {
        return customer != null ? customer.getLocationDetails() : "";
    }

    @Override
    public void onLoginSucceeded(LoginResponse loginResponse) {
        credentials = new Credentials(pendingUserName, pendingPassword, loginResponse.getToken());
        credentialsDao.createOrUpdate(credentials);
        customer = loginResponse.getCustomer();
        if (customer != null) {
            customerDao.createOrUpdate(customer);
        }
        notifyAuthStateChanged();
    }

    /**
     * The app's own client-side faults keep their message; any fault the service answered with
     * means the user name or password was refused.
     */
    @Override
    public void onLoginFailed(Fault fault) {
        String reason = (fault == Fault.NETWORK_ERROR || fault == Fault.UNEXPECTED_RESPONSE) ? fault.getError() : AUTH_ERROR;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onLogInFailure(reason);
        }
    }

    private void notifyAuthStateChanged() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged();
        }
    }
}
