package at.zalbetia.party;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Holds the shared party state: every open party, each member's party and each invited player's
 * pending party. Party instances mutate these collections directly through the getters.
 */
public class PartyManager {
	
	private List<Party> parties = new ArrayList<>();
	
	private Map<ProxiedPlayer, Party> partyPlayer = new HashMap<>();
	
	private Map<ProxiedPlayer, Party> invites = new HashMap<>();
	
	public boolean isInParty(ProxiedPlayer pp) {
		if(partyPlayer.containsKey(pp))
			return true;
		else
			return false;
	}
	
	public boolean isPartyLeader(ProxiedPlayer pp) {
		if(isInParty(pp)) {
			// Checking membership first keeps get from returning null here.
			if(partyPlayer.get(pp).isOwner(pp)) {
				return true;
			}
		}
		
		return false;
	}

	public List<Party> getParties() {
		return parties;
	}

	public Map<ProxiedPlayer, Party> getPartyPlayer() {
		return partyPlayer;
	}

	public Map<ProxiedPlayer, Party> getInvites() {
		return invites;
	}

}
