// Stand-in for IronSource's placement (its short name as the code imports it).
package com.ironsource.mediationsdk.model;

public class k {
}
