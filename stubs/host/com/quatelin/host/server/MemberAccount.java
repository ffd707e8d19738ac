package com.quatelin.host.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN, not a real server: the member account that the QN and the Live stand-ins share
 * (stubs/host/data/member.json), and those that members register during the run ({@link #register});
 * the getters answer for the one signed in last. It keeps what a site's member system keeps for
 * them: the email and password that a sign-in checks, the session that a sign-in opens, and the
 * site tokens that the sites hand each other for that session.
 *
 * How the two stand-ins use it: a QN request that checks the email and password (its login, its
 * valid-site look-up) calls {@link #signIn}; the token it hands another site comes from
 * {@link #issueSiteToken}. A Live site token (GetAuthToken) is issued only while a session is open,
 * and a Live login accepts a token issued here with this member's id ({@link #acceptsToken}).
 *
 * The member has no credits: the balances come from the data file (all zero there) and nothing
 * here raises them; what costs credits is refused by the stand-ins with the "no credit" error.
 */
public final class MemberAccount {

    /** The fields of member.json, as gson fills them. */
    private static final class Data {
        String memberId;
        String email;
        String password;
        String firstName;
        String lastName;
        String nickName;
        boolean male;
        String birthday;
        int age;
        String country;
        int countryIndex;
        String photoPath;
        double credits;
        double postStamps;
        int coupons;
        int chatMinutes;
        /** When the member joined the site, yyyy-MM-dd HH:mm:ss. */
        String joined;
        /** The member has not confirmed his email yet. */
        boolean emailUnconfirmed;
    }

    /** The state of another account of the member system (accounts.json). */
    public enum State {
        /** The site has stopped the account. */
        STOPPED,
        /** The account is valid on none of the app's sites. */
        NO_SITE
    }

    /** The fields of accounts.json, as gson fills them. */
    private static final class Others {
        List<Other> accounts;
    }

    private static final class Other {
        String memberId;
        String email;
        String password;
        String state;
    }

    private static MemberAccount instance;

    /** The account signed in last: at first member.json's. */
    private Data data;
    /** The accounts: member.json's, then those registered during the run. */
    private final List<Data> accounts = new ArrayList<>();
    private String sessionId;
    private final Map<String, Integer> siteTokens = new HashMap<>();

    private MemberAccount(Data data) {
        this.data = data;
        accounts.add(data);
    }

    /** The account of member.json, read once from the test class path. */
    public static synchronized MemberAccount get() {
        if (instance == null) {
            instance = new MemberAccount(read("/member.json", Data.class));
        }
        return instance;
    }

    /** Ends the session and forgets the tokens, as between two runs of the app (tests' resetters). */
    public static synchronized void reset() {
        instance = null;
    }

    /** Reads one JSON data file of stubs/host/data (a test resource folder) with gson. */
    public static <T> T read(String resource, Class<T> type) {
        InputStream in = MemberAccount.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("stand-in data not on the class path: " + resource);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    public String getMemberId() {
        return data.memberId;
    }

    public String getEmail() {
        return data.email;
    }

    public String getFirstName() {
        return data.firstName;
    }

    public String getLastName() {
        return data.lastName;
    }

    public String getNickName() {
        return data.nickName;
    }

    public boolean isMale() {
        return data.male;
    }

    /** yyyy-MM-dd */
    public String getBirthday() {
        return data.birthday;
    }

    public int getAge() {
        return data.age;
    }

    /** Country code, e.g. "US". */
    public String getCountry() {
        return data.country;
    }

    /** The country as the index that the profile requests carry. */
    public int getCountryIndex() {
        return data.countryIndex;
    }

    /** Path of the member's photo on the site; the host comes from the app's site settings. */
    public String getPhotoPath() {
        return data.photoPath;
    }

    /** When the member joined the site, yyyy-MM-dd HH:mm:ss. */
    public String getJoined() {
        return data.joined;
    }

    /** True until the member confirms his email (here never: the confirmation mail is not opened). */
    public boolean isEmailUnconfirmed() {
        return data.emailUnconfirmed;
    }

    public double getCredits() {
        return data.credits;
    }

    public double getPostStamps() {
        return data.postStamps;
    }

    public int getCoupons() {
        return data.coupons;
    }

    public int getChatMinutes() {
        return data.chatMinutes;
    }

    /** True when the member can pay the given price in credits (never, with the seeded account). */
    public boolean canPay(double credits) {
        return credits <= 0 || data.credits >= credits;
    }

    /** True when email (any case) and password are this member's. */
    public boolean matches(String email, String password) {
        return knowsEmail(email) && data.password.equals(password);
    }

    /** True when the email (any case) is this member's. */
    public boolean knowsEmail(String email) {
        return email != null && data.email.equalsIgnoreCase(email.trim());
    }

    /** The email of the account that has this email (any case), as registered; null when none has it. */
    public synchronized String accountEmail(String email) {
        Data account = account(email);
        return account == null ? null : account.email;
    }

    /**
     * The state of another account of the member system (accounts.json) whose email (any case) and
     * password these are; null when they name no such account.
     */
    public State otherAccountState(String email, String password) {
        if (email == null || password == null) {
            return null;
        }
        for (Other other : read("/accounts.json", Others.class).accounts) {
            if (other.email.equalsIgnoreCase(email.trim()) && other.password.equals(password)) {
                return State.valueOf(other.state);
            }
        }
        return null;
    }

    /**
     * A new account, of a member who joins the site now and has not confirmed his email yet; false
     * when an account has this email (any case) already. He has no credits, as every member here.
     */
    public synchronized boolean register(String memberId, String email, String password, String firstName,
            String lastName, boolean male, String birthday, int age, int countryIndex) {
        if (account(email) != null) {
            return false;
        }
        Data joining = new Data();
        joining.memberId = memberId;
        joining.email = email.trim();
        joining.password = password;
        joining.firstName = firstName;
        joining.lastName = lastName;
        joining.nickName = firstName;
        joining.male = male;
        joining.birthday = birthday;
        joining.age = age;
        joining.country = "";
        joining.countryIndex = countryIndex;
        joining.photoPath = "";
        joining.joined = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        joining.emailUnconfirmed = true;
        accounts.add(joining);
        return true;
    }

    /** The account with this email (any case), or null. */
    private Data account(String email) {
        for (Data account : accounts) {
            if (email != null && account.email.equalsIgnoreCase(email.trim())) {
                return account;
            }
        }
        return null;
    }

    /** The password of the account with this email (any case) becomes the new one (a password reset). */
    public synchronized void resetPassword(String email, String password) {
        Data account = account(email);
        if (account != null) {
            account.password = password;
        }
    }

    /** The signed-in member's login email becomes the new one, unconfirmed until its mail is opened. */
    public synchronized void changeEmail(String email) {
        data.email = email.trim();
        data.emailUnconfirmed = true;
    }

    /**
     * Signs a member in: a new session of the account whose email and password these are, which
     * the getters answer for from then on; else null (the caller answers a wrong password or an
     * unknown email with its own error).
     */
    public synchronized String signIn(String email, String password) {
        Data account = account(email);
        if (account == null || !account.password.equals(password)) {
            return null;
        }
        data = account;
        sessionId = UUID.randomUUID().toString().replace("-", "");
        return sessionId;
    }

    /** Ends the session and every site token handed out for it. */
    public synchronized void signOut() {
        sessionId = null;
        siteTokens.clear();
    }

    public synchronized boolean isSignedIn() {
        return sessionId != null;
    }

    /** The open session's id, or null. */
    public synchronized String getSessionId() {
        return sessionId;
    }

    /**
     * A token for signing in on another site of the same member system; null when no session is
     * open.
     */
    public synchronized String issueSiteToken(int siteId) {
        if (sessionId == null) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        siteTokens.put(token, siteId);
        return token;
    }

    /**
     * True when the token was issued here (or is the open session itself) and the member id is
     * this member's. Accepting a token opens the session too (a token sign-in).
     */
    public synchronized boolean acceptsToken(String token, String memberId) {
        if (token == null || memberId == null || !data.memberId.equals(memberId)) {
            return false;
        }
        if (siteTokens.containsKey(token) || token.equals(sessionId)) {
            if (sessionId == null) {
                sessionId = token;
            }
            return true;
        }
        return false;
    }
}
