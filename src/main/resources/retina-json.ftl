<#-- rj: Retina scan to JSON, audits grouped by host -->
{"hosts":[<#list scan.scanJob.hosts.host as h>${helper.getClearMap()}{<#list ["ip","netBIOSName","dnsName","mac","os"] as n>"${n}":"${((h[n][0])!"")?json_string}",</#list>"audits":[<#t>
<#list h.audit as a><#if helper.key(a.rthID)=="False">${helper.value(a.rthID,"")}<#assign s>{<#list a["*"] as e>"${e?node_name}":"${e?json_string}"<#sep>,</#list>},</#assign>${helper.writeString(s)}</#if></#list>${helper.flush()?remove_ending(",")}]}<#sep>,</#list>]}
