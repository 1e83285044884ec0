// Stands in for Lancet's me.ele.lancet.base.Scope (lancet-base is not served): which classes a hook reaches.
package me.ele.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, LEAF
}
