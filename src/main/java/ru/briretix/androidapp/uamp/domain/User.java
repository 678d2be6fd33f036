/*
 * Application user identified only by username, carrying a set of liked song IDs that is created
 * lazily, so getLikedSongs never returns null. Equality and hashing depend on the username alone,
 * so two users with the same name but different liked songs are equal. demo() builds a user with a
 * random UUID name and three preset song IDs.
 */
package ru.briretix.androidapp.uamp.domain;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Пользователь в приложении
 */
public class User {

    private static final long serialVersionUID = 1049280030113193503L;

    private Set<String> likedSongs;

    private String username;

    /**
     * Replaces a null set (the default, or one passed to setLikedSongs) with an empty HashSet. The
     * returned set is the live field, so edits to it change this user.
     */
    public Set<String> getLikedSongs() {
        if (likedSongs == null) {
            likedSongs = new HashSet<>();
        }
        return likedSongs;
    }

    /**
     * Goes through getLikedSongs so adding works even before any set was assigned; adding an ID
     * that is already present leaves the set unchanged.
     */
    public void addLikedSong(String songId){
        getLikedSongs().add(songId);
    }

    public void removeLikedSong(String songId) {
        getLikedSongs().remove(songId);
    }

    public void setLikedSongs(Set<String> likedSongs) {
        this.likedSongs = likedSongs;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Starts at 1 and mixes in the username hash with 31; a null username gives 31*1+0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((username == null) ? 0 : username.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        User other = (User) obj;
        if (username == null) {
            if (other.username != null) {
                return false;
            }
        } else if (!username.equals(other.username)) {
            return false;
        }
        return true;
    }

    /**
     * Because the name is a random UUID, two demo users are almost certainly unequal.
     */
    public static User demo() {
        User user = new User();
        user.setUsername(UUID.randomUUID().toString());
        user.setLikedSongs(new HashSet<String>(Arrays.asList("1", "2", "3")));
        return user;
    }
}
