package vn.brironor.gbdt;

public final class R {

}
