package net.ixletro.android.tasker;

/** Kinds of value, read back by ordinal (JavaReflection.enumFromOrdinal); no code names one yet. */
enum ValueKind {
}
