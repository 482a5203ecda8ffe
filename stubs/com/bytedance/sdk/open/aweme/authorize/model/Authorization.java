// Stand-in for DouYin's open SDK (a sign-in service, served by no registry here).
package com.bytedance.sdk.open.aweme.authorize.model;

public class Authorization {
    public static class Request {
        public String scope;
        public String state;
    }
}
