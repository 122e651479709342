package vn.com.quadeno.gg.ggsigninsdk;

/** Sign-in on the GG login page, opened at one auth method (GG by default: the page chooses). */
public class GGAuthConfiguration extends AuthConfiguration {
    private AuthMethod authMethod = AuthMethod.GG;

    public AuthMethod getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(AuthMethod authMethod) {
        this.authMethod = authMethod;
    }
}
