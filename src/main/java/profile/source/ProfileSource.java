/*
 * Supplies the current profile both as an observable stream of updates and as a direct value.
 */
package profile.source;

import app.menu2.ProfileInfo2;

import reactive.Observable;

public interface ProfileSource {

    Observable<ProfileInfo2> getProfileStream();

    ProfileInfo2 getProfile();
}
