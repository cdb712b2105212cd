/*
 * Extends BmobUser and adds no members, so it behaves just as BmobUser does.
 */
package com.welvoza.bmob.signup;

import cn.bmob.v3.BmobUser;

public class JDUser extends BmobUser {

}
