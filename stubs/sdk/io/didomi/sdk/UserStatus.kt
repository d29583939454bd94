// Stand-in for the Didomi consent SDK (not served by any registry here): the user's choices, as enabled and disabled ids.
package io.didomi.sdk

class UserStatus(val purposes: Purposes, val vendors: Vendors) {
    class Ids(val enabled: Set<String>, val disabled: Set<String>)
    class Purposes(val consent: Ids)
    class Vendors(val consent: Ids, val global: Ids)
}
