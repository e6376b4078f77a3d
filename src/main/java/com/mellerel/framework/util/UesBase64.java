package com.mellerel.framework.util;

import com.mellerel.framework.util.crypt.Base64;

/**
 * Base64编码，即crypt.Base64
 */
public class UesBase64 extends Base64
{
}
