package at.ivb.scout.model.bike;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Reply of list.xml: {@code <nextbike><account ...><rental .../>...</account></nextbike>}. The
 * account is absent when the login key is no longer valid.
 */
@Root(name = "nextbike", strict = false)
public class NextBikeAccount {

    @Element(name = "account", required = false)
    private Account account;

    public Account getAccount() {
        return account;
    }

    /**
     * Holds the user's rentals, finished ones included; getRentals is null without any.
     */
    @Root(name = "account", strict = false)
    public static class Account {

        @ElementList(entry = "rental", inline = true, required = false)
        private List<Rental> rentals;

        public List<Rental> getRentals() {
            return rentals;
        }
    }
}
