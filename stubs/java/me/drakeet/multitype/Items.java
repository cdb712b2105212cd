/* Stand-in for MultiType 2.x (not served in this API): the adapter's item list. */
package me.drakeet.multitype;

import java.util.ArrayList;

public class Items extends ArrayList<Object> {
}
