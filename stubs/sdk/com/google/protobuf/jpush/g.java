// Stand-in for the protobuf-lite runtime bundled in the JPush SDK (not on a registry):
// com.google.protobuf.jpush.g, the extension registry (ExtensionRegistryLite); no extensions here.
package com.google.protobuf.jpush;

public class g {
}
