/*
 * Copies the team_members string list from the plugin configuration once, at construction, and
 * answers exact, case-sensitive name lookups against that copy.
 */
package at.zalbetia.team;

import at.zalbetia.Main;

import java.util.ArrayList;
import java.util.List;

public class TeamManager {

    private List<String> teamMembers;

    public TeamManager(Main plugin) {
        teamMembers = new ArrayList<>();
        for(String teamMember : plugin.getConfiguration().getStringList("team_members")) {
            teamMembers.add(teamMember);
        }
    }

    public boolean isInTeam(String playerName) {
        return teamMembers.contains(playerName);
    }

    /**
     * Returns the live list, so changes to it affect later isInTeam results.
     */
    public List<String> getTeamMembers() {
        return teamMembers;
    }

}
