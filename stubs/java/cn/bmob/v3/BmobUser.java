/* Stand-in for the Bmob SDK's user (not served; a sign-in service). The app's JDUser adds
   nothing to it and no code reads a member. */
package cn.bmob.v3;

import java.io.Serializable;

public class BmobUser implements Serializable {
}
