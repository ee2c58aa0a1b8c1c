/*
 * Empty Serializable base type shared by the parsed ad beans.
 */
package com.dalneno.ad.bean;

import java.io.Serializable;

public class AdBaseBean implements Serializable{
}
