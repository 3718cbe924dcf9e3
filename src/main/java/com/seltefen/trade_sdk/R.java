package com.seltefen.trade_sdk;

public final class R {
}
