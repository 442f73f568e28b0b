package com.info.safecitysurvey.Dto;

/** One Out Box record: name holds the survey JSON, profileLink the photo names joined by ",". */
public class UserDto {
    private final int id;
    private final String name;
    private final String profileLink;

    public UserDto(int id, String name, String profileLink) {
        this.id = id;
        this.name = name;
        this.profileLink = profileLink;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfileLink() {
        return profileLink;
    }
}
