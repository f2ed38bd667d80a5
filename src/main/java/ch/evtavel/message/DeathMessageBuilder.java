/*
 * Turns an entity's last recorded damage cause into a death message by mapping each cause to a
 * method on the given DeathMessage. MessageBuild reads the cause and hands it to chooseMessage.
 * chooseMessage rereads the last damage event to find the damager for attack, explosion and
 * projectile deaths. The result and the damager live in instance fields that each call overwrites.
 */
package ch.evtavel.message;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class DeathMessageBuilder {

	/**
	 * Overwritten on every call and returned at the end.
	 */
	private String chosenMessage;
	/**
	 * Set only for attack and explosion deaths, so other causes leave the value from an earlier
	 * call here.
	 */
	private Entity damager;
	
	public String MessageBuild(Entity ent, DeathMessage dm) {
		// With no recorded last damage cause the cause stays null, which gets the custom message.
		EntityDamageEvent last = ent.getLastDamageCause();
		DamageCause cause = last == null ? null : last.getCause();
		//choose the proper message
		return chooseMessage(dm, ent, cause);
	}
	private String chooseMessage(DeathMessage dm, Entity entity, DamageCause cause){

		//define dying entity and damage cause for switch
		EntityDamageEvent event = entity.getLastDamageCause();
		if(cause!=null){
			switch(cause){
			case BLOCK_EXPLOSION:
				chosenMessage = dm.returnBlockExplosion(entity);
				break;
			case CONTACT:
				chosenMessage = dm.returnContact(entity);
				break;
			case CUSTOM:	
				chosenMessage = dm.returnCustom(entity);
				break;
			case DROWNING:
				chosenMessage = dm.returnDrowning(entity);
				break;
			case ENTITY_ATTACK:
				// The cast relies on attack events carrying a damager. Players get the pvp text;
				// any other attacker gets the entity-attack text.
				damager = ((EntityDamageByEntityEvent) event).getDamager();
				if(damager instanceof Player){
					chosenMessage = dm.returnPvp(entity, damager);
				} else {
					chosenMessage = dm.returnEntityAttack(entity, damager);
				}
				break;
			case ENTITY_EXPLOSION:
				damager = ((EntityDamageByEntityEvent) event).getDamager();
				// Only a damager whose string form equals "CraftCreeper" gets the entity-explosion
				// text. Other exploding entities fall back to the block-explosion text.
				if(damager.toString().equals("CraftCreeper")){
					chosenMessage = dm.returnEntityExplosion(entity);
				} else {
					chosenMessage = dm.returnBlockExplosion(entity);
				}
				break;
			case FALL:
				chosenMessage = dm.returnFall(entity);
				break;
			case FIRE:
				chosenMessage = dm.returnFire(entity);
				break;
			case FIRE_TICK:
				// FIRE_TICK shares the FIRE message.
				chosenMessage = dm.returnFire(entity);
				break;
			case LAVA:
				chosenMessage = dm.returnLava(entity);
				break;
			case LIGHTNING:
				chosenMessage = dm.returnLightning(entity);
				break;
			case PROJECTILE:
				EntityDamageByEntityEvent ev = null;
				if (event instanceof EntityDamageByEntityEvent) {
		            ev = (EntityDamageByEntityEvent) event;
		        }
				// This local shadows the field, so projectile deaths leave the field unchanged.
				Projectile damager = (Projectile) ev.getDamager();
				// With a shooter, the shooter is named as attacker (pvp for players). Without one,
				// the plain projectile text is used.
				if(damager.getShooter() != null){
					if(damager.getShooter() instanceof Player){
						chosenMessage = dm.returnPvp(entity, damager.getShooter());
					} else {
						chosenMessage = dm.returnEntityAttack(entity, damager.getShooter());
					}
				} else {
					chosenMessage = dm.returnProjectile(entity);
				}
				break;
			case STARVATION:
				chosenMessage = dm.returnStarvation(entity);
				break;
			case SUFFOCATION:
				chosenMessage = dm.returnSuffocation(entity);
				break;
			case SUICIDE:
				chosenMessage = dm.returnSuicide(entity);
				break;
			case VOID:
				chosenMessage = dm.returnVoid(entity);
				break;
			// Unlisted causes get the custom message.
			default:
				chosenMessage = dm.returnCustom(entity);
				break;
			}
		} else {
			chosenMessage = dm.returnCustom(entity);
		}

		return chosenMessage;
	}
}
