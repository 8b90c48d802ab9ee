/*
 * Creates the YSDK-backed XYSDK, tagged SDKType.YSDK, for the host framework.
 */
package com.sdk.ysdk;

import com.xd.sdk.ISDK;
import com.xd.sdk.ISDKFactory;
import com.xd.sdk.SDKType;

public class XYSDKFactory implements ISDKFactory
{

  @Override
  public ISDK createSDK()
  {
    return new XYSDK(SDKType.YSDK);
  }

}
