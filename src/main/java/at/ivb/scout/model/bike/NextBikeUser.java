package at.ivb.scout.model.bike;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of login.xml and pinRecover.xml: {@code <nextbike><user .../></nextbike>}. The user is
 * absent when the login was refused.
 */
@Root(name = "nextbike", strict = false)
public class NextBikeUser {

    @Element(name = "user", required = false)
    private User user;

    public User getUser() {
        return user;
    }
}
