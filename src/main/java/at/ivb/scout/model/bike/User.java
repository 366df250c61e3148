/*
 * Maps a user XML element to plain strings through Simple XML: domain, login key, mobile number,
 * active flag, language, currency and credits. Every attribute is optional and strict is false, so
 * unknown attributes are ignored and any field may be null after parsing.
 */
package at.ivb.scout.model.bike;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class User {

    @Attribute(name = "domain", required = false)
    private String domain;
    @Attribute(name = "loginkey", required = false)
    private String loginkey;
    @Attribute(name = "mobile", required = false)
    private String mobile;
    /**
     * Kept as text; nothing here converts it, or credits, to a boolean or number.
     */
    @Attribute(name = "active", required = false)
    private String active;
    @Attribute(name = "lang", required = false)
    private String lang;
    @Attribute(name = "currency", required = false)
    private String currency;
    @Attribute(name = "credits", required = false)
    private String credits;

    public String getMobile() {
        return mobile;
    }

    public String getLoginkey() {
        return loginkey;
    }

    public String getActive() {
        return active;
    }

    public String getLang() {
        return lang;
    }

    public String getDomain() { return domain; }

    public String getCurrency() {
        return currency;
    }

    public String getCredits() {
        return credits;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLoginkey(String loginkey) {
        this.loginkey = loginkey;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

}
