package com.zalvevio.api.base.session;

/** The user of the program, as used to log in to data locations that need it. */
public class UserContext {

    private String username;
    private char[] password;

    public UserContext() {
        // Defaults to the system user name, or empty if that is unset, and no password.
        this(System.getProperty("user.name", ""), null);
    }

    public UserContext(String username, char[] password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public char[] getPassword() {
        // Returns the array itself, so a caller clearing it clears it here too.
        return password;
    }
}
