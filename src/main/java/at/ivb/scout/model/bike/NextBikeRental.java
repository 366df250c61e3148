package at.ivb.scout.model.bike;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of rent.xml and return.xml: {@code <nextbike><rental .../></nextbike>}. The rental is
 * absent when the bike was not rented or returned.
 */
@Root(name = "nextbike", strict = false)
public class NextBikeRental {

    @Element(name = "rental", required = false)
    private Rental rental;

    public Rental getRental() {
        return rental;
    }
}
