// Stand-in for Tencent YSDK (not served by any registry): a relation query result (nothing reads it).
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
